/*
 * Reads a CSV of per-epoch integer columns (sleep stage, pillow pressure, breathing, heartbeat,
 * phone movement), corrects the stage column with a fixed chain of rules, and writes the original
 * columns plus the corrected stage to a new CSV. modifySleepStage copies the stages and runs four
 * steps in order: movement windows become wake, parts of REM runs become wake and light, long
 * quiet wake runs become REM, and stretches with high breathing become wake. The static list
 * modifiedStageIndexArray is shared state: modifySleepStage clears it first, the first three steps
 * fill it, and the REM and wake steps skip any run holding an index it contains. Runs are passed
 * around as Range objects holding a start and a length.
 */
package com.welnelix.umindsleep.data;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; main is the entry point and modifySleepStage can be called on its own
 * with lists whose index i is the same epoch in every list.
 */
public class StageFix {


    /**
     * Stage codes compared against the stage column; -1 marks an epoch with no stage, and both the
     * movement rule and getStartFallAsleep ignore such epochs.
     */
    private static int SLEEP_NONE = -1;
    private static int SLEEP_DEEP = 2;
    private static int SLEEP_LIGHT = 3;
    private static int SLEEP_WAKE = 4;
    private static int SLEEP_REM = 5;

    /**
     * Indices changed by the movement rule, remToLightSleep, ruleThree and ruleFour; ruleFive does
     * not record here. It is static, so every call to modifySleepStage shares and clears the same
     * list. It can hold an index more than once when movement windows overlap.
     */
    private static List<Integer> modifiedStageIndexArray = new ArrayList<>();

    /**
     * A missing or empty field is skipped instead of stored, so that column's list grows shorter
     * and its later values sit one index earlier than the other columns. Text that is not an
     * integer, such as a header row, makes parseInt throw NumberFormatException.
     */
    public static void addValue(String[] split, int index, List<Integer> list) {
        if (index < split.length && !split[index].isEmpty()) {
            list.add(Integer.parseInt(split[index]));
        }
    }

    public static void main(String[] args) {
        String filePath = "D:\\DeliveryOptimization\\新建文件夹\\a_3734_20230724-025422158_CE22040060-aiResult.csv";
        BufferedReader reader = null;
        List<Integer> stageList = new ArrayList<>();
        List<Integer> pillowList = new ArrayList<>();
        List<Integer> phoneBreatheList = new ArrayList<>();
        List<Integer> phoneHeartbeatList = new ArrayList<>();
        List<Integer> phoneMoveList = new ArrayList<>();

        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line;
            while ((line = reader.readLine()) != null) {
                // String.split drops trailing empty fields, so a row like "3,1,,," yields only two
                // elements; addValue's bounds check covers this.
                String[] split = line.split(",");
                addValue(split, 0, stageList);
                addValue(split, 1, pillowList);
                addValue(split, 2, phoneBreatheList);
                addValue(split, 3, phoneHeartbeatList);
                addValue(split, 4, phoneMoveList);
            }
            reader.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // 使用 modifySleepStage 方法进行修正
        List<Integer> modifiedStageList = modifySleepStage(stageList, pillowList, phoneBreatheList, phoneHeartbeatList, phoneMoveList);

        // 将修正结果写出到新的文件
        StringBuilder resultBuilder = new StringBuilder();
        // One row per stage, because modifySleepStage returns a copy of stageList with the same
        // size; values past a shorter column's end are written as empty fields, and each row ends
        // with a trailing comma.
        for (int i = 0; i < modifiedStageList.size(); i++) {
            resultBuilder.append(i < stageList.size() ? stageList.get(i) : "").append(",") // 添加原始数据
                    .append(i < pillowList.size() ? pillowList.get(i) : "").append(",")
                    .append(i < phoneBreatheList.size() ? phoneBreatheList.get(i) : "").append(",")
                    .append(i < phoneHeartbeatList.size() ? phoneHeartbeatList.get(i) : "").append(",")
                    .append(i < phoneMoveList.size() ? phoneMoveList.get(i) : "").append(",")
                    .append(i < modifiedStageList.size() ? modifiedStageList.get(i) : "").append(",")
                    .append("\n");
        }

        // replace changes every ".csv" in the path; a path without ".csv" gives an output path
        // equal to the input path.
        String resultFilePath = filePath.replace(".csv", "_result.csv");
        try {
            // FileWriter encodes with the platform default charset.
            FileWriter writer = new FileWriter(resultFilePath);
            writer.write(resultBuilder.toString());
            writer.flush();
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return;
    }

    /**
     * 修正睡眠分期
     * @param stageList        分期
     * @param pillowList       压感
     * @param phoneBreatheList 呼吸
     * @param phoneHeartbeatList 心跳
     * @param phoneMoveList    手机体动
     */
    public static List<Integer> modifySleepStage(
            List<Integer> stageList,
            List<Integer> pillowList,
            List<Integer> phoneBreatheList,
            List<Integer> phoneHeartbeatList,
            List<Integer> phoneMoveList
    ) {
        // 清空已被修正的分期index
        modifiedStageIndexArray.clear();

        /* 1、体动规则 */
        // 找到手机体动不为0的位置，且该preStage不是REM，前后调整3分钟的状态为清醒
        List<Integer> modifiedStageList = modifySleepStagePhoneMoveOccursNotInREM(stageList, phoneMoveList);

        /* 2、REM段的修正 */
        // 入睡潜伏时间
        int sleepLatencySeconds = getSleepLatencyTime(modifiedStageList);
        // 计算REM到清醒之间
        remToWake(modifiedStageList, getREMSleep(modifiedStageList), phoneBreatheList, phoneMoveList, sleepLatencySeconds);


        /* 3、觉醒后到下一次REM之间 */
        int startFallAsleep = getStartFallAsleep(modifiedStageList);
        // -1 means every epoch is wake or none, so there is no sleep onset to measure the 90-epoch
        // delay from and steps 3.1 and 3.2 are skipped.
        if (startFallAsleep != -1) {
            /* 3.1 规则三：呼吸平稳且心跳值低 */
            /* 3.2 规则四：压感低且手机无体动 */
            wakeToREM(modifiedStageList, pillowList, getWakeSleep(modifiedStageList), phoneBreatheList,
                    phoneHeartbeatList, phoneMoveList, startFallAsleep);
        }


        /* 4、起床转换规则 */
        // 呼吸 心率
        outOfBedToWake(modifiedStageList, phoneBreatheList, phoneHeartbeatList);


        // Rule five runs last and records nothing in modifiedStageIndexArray, so it can overwrite
        // stages set by any earlier step.
        return modifiedStageList;
    }

    // 修正手机体动发生在非REM中的分期, 并记录修正index
    public static List<Integer> modifySleepStagePhoneMoveOccursNotInREM(List<Integer> stageList, List<Integer> phoneMoveList) {
        // Works on a copy, so the caller's stageList stays unchanged and main can still write the
        // original column next to the result.
        List<Integer> modifiedStageList = new ArrayList<>(stageList);
        List<Integer> moveIndices = new ArrayList<>();
        for (int i = 0; i < phoneMoveList.size(); i++) {
            if (phoneMoveList.get(i) != 0) {
                moveIndices.add(i);
            }
        }

        int prevModifiedIndex = -1; // 上次修改的下标
        // prevModifiedIndex holds the last index set to wake, so a movement falling inside a
        // window already applied is skipped. Example: movements at 10, 14 and 20 give windows
        // 4..16 and 14..26, and the move at 14 is ignored; indices 14..16 are recorded twice.
        for (int i = 0; i < moveIndices.size(); i++) {
            int currentIndex = moveIndices.get(i);
            if (currentIndex < modifiedStageList.size() && prevModifiedIndex < currentIndex) { // 检查动作发生的位置是否存在于睡眠分期列表中
                int preStage = modifiedStageList.get(currentIndex);
                // Wake (4) also passes this test, so movement during wake still opens a window;
                // the stage is read from the list being modified, not the original.
                if (preStage != SLEEP_REM && preStage != SLEEP_NONE) {
                    // A window of 13 epochs centred on the movement; it is clipped at the list
                    // bounds, so a movement at index 2 sets only 0..8.
                    int startIndex = currentIndex - 6;
                    int endIndex = currentIndex + 6;
                    // 设置前后3分钟的状态为清醒
                    for (int j = startIndex; j <= endIndex; j++) {
                        if (j >= 0 && j < modifiedStageList.size()) {
                            modifiedStageList.set(j, SLEEP_WAKE);
                            System.out.println("modifySleepStagePhoneMoveOccursNotInREM," + j + "," + SLEEP_WAKE);
                            modifiedStageIndexArray.add(j);
                            prevModifiedIndex = j;
                        }
                    }
                }
            }
        }

        return modifiedStageList;
    }

    // 获取REM睡眠Range
    public static ArrayList<Range> getREMSleep(List<Integer> stageList) {
        // Collects maximal runs of REM as Range(start, length). Example: stages 3,5,5,3,5 give
        // (1,2) and (4,1); an empty list gives no ranges.
        ArrayList<Range> remSleepRangeArray = new ArrayList<>();
        boolean inRemSleep = false;
        int startREMSleepIndex = 0;
        for (int i = 0; i < stageList.size(); i++) {
            if (stageList.get(i) == SLEEP_REM) {
                if (!inRemSleep) {
                    inRemSleep = true;
                    startREMSleepIndex = i;
                }
            } else {
                if (inRemSleep) {
                    inRemSleep = false;
                    Range range = new Range(startREMSleepIndex, i - startREMSleepIndex);
                    remSleepRangeArray.add(range);
                    System.out.println("getREMSleep " + startREMSleepIndex + " " + (i - startREMSleepIndex));
                }
            }

            // A run still open at the last index is closed here with one more epoch in its length,
            // since the loop has no following non-REM epoch to end it.
            if (i == stageList.size() - 1) {
                if (inRemSleep) {
                    inRemSleep = false;
                    Range range = new Range(startREMSleepIndex, i - startREMSleepIndex + 1);
                    remSleepRangeArray.add(range);
                    System.out.println("getREMSleep " + startREMSleepIndex + " " + (i - startREMSleepIndex + 1));
                }
            }
        }

        return remSleepRangeArray;
    }

    // 入睡潜伏时间：首次连续6个睡眠epoch（浅睡、深睡或REM）时第6个epoch的下标乘以30，没有则为0
    public static int getSleepLatencyTime(List<Integer> phoneStageList) {
        // The result is the index of the sixth epoch, not the run's first. Example:
        // 4,4,3,3,3,3,3,3 gives index 7 and 210. Because a run at the very start gives 150, a
        // result of 0 can only mean no such run.
        int minIndex = 0;
        int consecutiveCount = 0;
        for (int i = 0; i < phoneStageList.size(); i++) {
            int stage = phoneStageList.get(i);
            if (stage == SLEEP_LIGHT || stage == SLEEP_DEEP || stage == SLEEP_REM) {
                consecutiveCount++;
                if (consecutiveCount >= 6) {
                    minIndex = i;
                    break;
                }
            } else {
                consecutiveCount = 0;
            }
        }

        return minIndex * 30;
    }

    // (index + 1) * minutesOfSleepDuration / sizeOfSleepStage, index: 从下标0开始
    public static int remToLightSleepTime(int index, int sizeOfSleepStage, int minutesOfSleepDuration) {
        // Integer arithmetic truncates, and a size of 0 throws ArithmeticException. Example: index
        // 9, size 100, 600 gives 10 * 600 / 100 = 60. Its caller passes sleepLatencySeconds as the
        // last argument and divides the result by 30.
        return (index + 1) * minutesOfSleepDuration / sizeOfSleepStage;
    }

    // REM到清醒之间
    public static void remToWake(List<Integer> sleepStageList,
                                 ArrayList<Range> remSleepRangeArray,
                                 List<Integer> phoneBreatheList,
                                 List<Integer> phoneMoveList,
                                 int sleepLatencySeconds) {
        // REM runs are disjoint and the rules change only epochs inside the current run, so the
        // order of ranges does not change what later ranges see.
        for (Range range : remSleepRangeArray) {
            // 上一步有修改分期这里跳过，不再修改
            boolean shouldSkip = false;
            for (int i = 0; i < modifiedStageIndexArray.size(); i++) {
                int index = modifiedStageIndexArray.get(i);
                // getEnd is inclusive, so the test covers every epoch from start through start +
                // length - 1.
                if (index >= range.getStart() && index <= range.getEnd()) {
                    shouldSkip = true;
                    break;
                }
            }
            if (!shouldSkip) {
                // 规则一不适用时再用规则二
                if (!ruleOne(sleepStageList, range, phoneBreatheList, sleepLatencySeconds)) {
                    ruleTwo(sleepStageList, range, phoneMoveList, sleepLatencySeconds);
                }
            }
        }
    }

    // 规则一：REM段中呼吸值>=5的首末位置之间转为清醒，其后转为浅睡
    public static boolean ruleOne(List<Integer> sleepStageList, Range range, List<Integer> breatheList, int sleepLatencySeconds) {
        // Returns false only when no breathing value in the run is at least 5, which is what lets
        // remToWake fall back to ruleTwo.
        boolean succ = true;
        int startPosition = range.getStart();
        int endPosition = range.getStart() + range.getLength();
        int wakeStartIndex = -1, wakeEndIndex = -1;
        // endPosition is exclusive; the loop also stops where the breathing list ends, so epochs
        // past it are never checked.
        for (int i = startPosition; i <= endPosition - 1; i++) {
            if (i >= breatheList.size()) {
                break;
            }
            if (breatheList.get(i) >= 5) {
                if (wakeStartIndex == -1) {
                    wakeStartIndex = i;
                }
                wakeEndIndex = i;
            }
        }

        // 要不要修改REM
        if (wakeStartIndex != -1) {
            // Every epoch between the first and last high-breathing epoch becomes wake, including
            // low-breathing ones. Example: run 100..119 with high breathing at 105 and 108 sets
            // 105..108 to wake and passes 119 as the run's last index.
            remToLightSleep(sleepStageList, wakeStartIndex, wakeEndIndex, endPosition - 1, sleepLatencySeconds);
        } else {
            succ = false;
        }

        return succ;
    }

    // 规则二：REM段中手机体动不为0的首末位置之间转为清醒，其后转为浅睡
    public static boolean ruleTwo(List<Integer> sleepStageList, Range range, List<Integer> phoneMoveList, int sleepLatencySeconds) {
        // Same scan as ruleOne but on nonzero phone movement; it is only reached when ruleOne
        // found no breathing value of at least 5.
        boolean succ = true;
        int startPosition = range.getStart();
        int endPosition = range.getStart() + range.getLength();
        int wakeStartIndex = -1, wakeEndIndex = -1;
        // 要不要修改
        for (int i = startPosition; i <= endPosition - 1; i++) {
            if (i >= phoneMoveList.size()) {
                break;
            }
            if (phoneMoveList.get(i) != 0) {
                if (wakeStartIndex == -1) {
                    wakeStartIndex = i;
                }
                wakeEndIndex = i;
            }
        }

        System.out.println("ruleTwo " + wakeStartIndex + " " + wakeEndIndex);

        if (wakeStartIndex != -1) {
            remToLightSleep(sleepStageList, wakeStartIndex, wakeEndIndex, endPosition - 1, sleepLatencySeconds);
        } else {
            succ = false;
        }

        return succ;
    }

    /**
     * Sets [wakeStartIndex, wakeEndIndex] to wake. What is left of the REM range
     * after it becomes light sleep. If more than 10 epochs remain, only a count taken from
     * remToLightSleepTime is changed, and the rest keeps its stage.
     */
    public static void remToLightSleep(List<Integer> sleepStageList, int wakeStartIndex, int wakeEndIndex, int originalEndPosition, int sleepLatencySeconds) {
        // wakeStartIndex and wakeEndIndex both lie inside the REM run found by the caller, so
        // these writes never leave it.
        for (int i = wakeStartIndex; i <= wakeEndIndex; i++) {
            sleepStageList.set(i, SLEEP_WAKE);
            System.out.println("remToLightSleep," + i + "," + SLEEP_WAKE);

            modifiedStageIndexArray.add(i);
        }

        // Remaining epochs after the wake span are originalEndPosition - wakeEndIndex; when
        // wakeEndIndex is the run's last index this is 0 and nothing more changes.
        if (originalEndPosition - wakeEndIndex > 10) {
            // remToLightSleepTime adds 1 again, so this uses wakeEndIndex + 2. For example, with
            // end 200, list size 1000 and sleepLatencySeconds 210, the result is
            // 202 * 210 / 1000 = 42, and 42 / 30 = 1. Only one epoch becomes light.
            int lightSleepEpochCount = remToLightSleepTime(wakeEndIndex + 1, sleepStageList.size(), sleepLatencySeconds) / 30;
            // Between them the two branches set min(count, remaining) epochs after wakeEndIndex to
            // light. A sleep latency of 0 makes the count 0, so the rest of the run stays REM.
            if (lightSleepEpochCount > originalEndPosition - wakeEndIndex) {
                for (int i = wakeEndIndex + 1; i <= originalEndPosition; i++) {
                    sleepStageList.set(i, SLEEP_LIGHT);
                    System.out.println("remToLightSleep," + i + "," + SLEEP_LIGHT);

                    modifiedStageIndexArray.add(i);
                }
            } else {
                for (int i = 1; i <= lightSleepEpochCount; i++) {
                    sleepStageList.set(wakeEndIndex + i, SLEEP_LIGHT);
                    System.out.println("remToLightSleep," + (wakeEndIndex + i) + "," + SLEEP_LIGHT);

                    modifiedStageIndexArray.add(wakeEndIndex + i);
                }
            }
        } else {
            // 最后时间记浅睡
            for (int i = wakeEndIndex + 1; i <= originalEndPosition; i++) {
                sleepStageList.set(i, SLEEP_LIGHT);
                System.out.println("remToLightSleep," + i + "," + SLEEP_LIGHT);

                modifiedStageIndexArray.add(i);
            }
        }
    }

    /**
     * Same run collection as getREMSleep but for wake. Because it runs after the REM rules, wake
     * runs they created are included, yet wakeToREM skips them since their indices are recorded.
     */
    public static ArrayList<Range> getWakeSleep(List<Integer> stageList) {
        ArrayList<Range> wakeSleepRangeArray = new ArrayList<>();
        boolean inWakeSleep = false;
        int startWakeSleepIndex = 0;
        for (int i = 0; i < stageList.size(); i++) {
            // equals is used because the list holds Integer objects; SLEEP_WAKE is boxed for the
            // comparison.
            if (stageList.get(i).equals(SLEEP_WAKE)) {
                if (!inWakeSleep) {
                    inWakeSleep = true;
                    startWakeSleepIndex = i;
                }
            } else {
                if (inWakeSleep) {
                    inWakeSleep = false;
                    wakeSleepRangeArray.add(new Range(startWakeSleepIndex, i - startWakeSleepIndex));
                    System.out.println("getWakeSleep " + startWakeSleepIndex + " " + (i - startWakeSleepIndex));
                }
            }

            if (i == stageList.size() - 1) {
                if (inWakeSleep) {
                    inWakeSleep = false;
                    wakeSleepRangeArray.add(new Range(startWakeSleepIndex, i - startWakeSleepIndex + 1));
                    System.out.println("getWakeSleep " + startWakeSleepIndex + " " + (i - startWakeSleepIndex + 1));
                }
            }
        }

        return wakeSleepRangeArray;
    }

    /**
     * Index of the first epoch that is neither wake nor none. Example: 4,4,-1,3 gives 3; all wake
     * or none gives -1.
     */
    public static int getStartFallAsleep(List<Integer> stageList) {
        for (int i = 0; i < stageList.size(); i++) {
            int stage = stageList.get(i);
            if (stage != SLEEP_WAKE && stage != SLEEP_NONE) {
                return i;
            }
        }

        return -1;
    }

    // 觉醒后到下一次REM之间
    public static void wakeToREM(List<Integer> sleepStageList,
                                 List<Integer> pillowList,
                                 ArrayList<Range> wakeSleepSection,
                                 List<Integer> phoneBreatheList,
                                 List<Integer> phoneHeartbeatList,
                                 List<Integer> phoneMoveList,
                                 int startFallAsleep) {

        // ruleFour runs only when ruleThree returns false, and that includes ruleThree's early
        // exits for short lists, short runs or runs too near sleep onset.
        for (Range section : wakeSleepSection) {
            // 上一步有修改分期这里跳过，不再修改
            boolean shouldSkip = false;
            for (int i = 0; i < modifiedStageIndexArray.size(); i++) {
                int index = modifiedStageIndexArray.get(i);
                if (index >= section.getStart() && index <= section.getEnd()) {
                    shouldSkip = true;
                    break;
                }
            }
            if (!shouldSkip) {
                // 规则三：呼吸平稳且心跳值低
                if (!ruleThree(sleepStageList, section, phoneBreatheList, phoneHeartbeatList, startFallAsleep)) {
                    // 规则四：压感低且手机无体动
                    ruleFour(sleepStageList, pillowList, section, phoneMoveList, startFallAsleep);
                }
            }
        }
    }

    // 规则三：觉醒段中呼吸变化少于3次且心跳均值小于4时转为REM
    public static boolean ruleThree(List<Integer> sleepStageList,
                                    Range section,
                                    List<Integer> breatheList,
                                    List<Integer> heartbeatList,
                                    int startFallAsleep) {
        boolean succ = true;
        int start = section.getStart();
        // end is the run's inclusive last index; a run reaching past either data list is rejected
        // before anything is read.
        int end = section.getStart() + section.getLength() - 1;

        if (end >= heartbeatList.size() || end >= breatheList.size()) {
            return false;
        }

        // 入睡90个epoch后才能转REM
        if (start <= startFallAsleep + 90) {
            return false;
        }

        // 觉醒段需超过20个epoch
        if (section.getLength() <= 20) {
            return false;
        }
        int heartbeatSum = 0;
        // Counts changes between neighbouring breathing values. For example, 2,2,3,3,2 gives 2.
        int breatheChangeCount = 0; // 呼吸变化的计数
        // 计算觉醒段中心跳的总和以及呼吸的变化次数
        for (int i = start; i <= end; i++) {
            heartbeatSum += heartbeatList.get(i);
            if (i > start) {
                if (!breatheList.get(i).equals(breatheList.get(i - 1))) {
                    // 呼吸不平稳的次数
                    breatheChangeCount++;
                }
            }
        }

        // Float division by the run length. Example: 25 epochs with heartbeats summing to 75 give
        // 3.0, which passes the heartbeat test when breathing changes fewer than 3 times.
        float heartbeatAvg = heartbeatSum * 1.0f / section.getLength();
        // 要不要修改, <3，<4修改
        if (breatheChangeCount < 3 && heartbeatAvg < 4) {
            // The whole run becomes REM and every index is recorded, so no later REM or wake range
            // can overlap it unnoticed.
            for (int i = start; i <= end; i++) {
                sleepStageList.set(i, SLEEP_REM);
                System.out.println("ruleThree," + i + "," + SLEEP_REM);

                modifiedStageIndexArray.add(i);
            }
        } else {
            succ = false;
        }

        return succ;
    }

    // 规则四：觉醒段中压感均不超过7且手机无体动时转为REM
    public static boolean ruleFour(List<Integer> sleepStageList,
                                   List<Integer> pillowList, Range section,
                                   List<Integer> phoneMoveList,
                                   int startFallAsleep) {
        boolean succ = true;

        int start = section.getStart();
        int end = section.getStart() + section.getLength() - 1;

        // Only the movement list must cover the whole run; pillow values past the end of
        // pillowList are not checked.
        if (end >= phoneMoveList.size()) {
            return false;
        }

        // 入睡90个epoch后才能转REM
        if (start <= startFallAsleep + 90) {
            return false;
        }

        // 觉醒段需超过20个epoch
        if (section.getLength() <= 20) {
            return false;
        }

        // Any pillow value above 7 or any nonzero movement rejects the run before a single stage
        // is changed, so a run is either fully converted or left as it was.
        for (int i = start; i <= end; i++) {
            if (i < pillowList.size() && pillowList.get(i) > 7) {
                return false;
            }

            if (phoneMoveList.get(i) != 0) {
                return false;
            }
        }

        // 要不要修改
        for (int i = start; i <= end; i++) {
            sleepStageList.set(i, SLEEP_REM);
            System.out.println("ruleFour," + i + "," + SLEEP_REM);

            modifiedStageIndexArray.add(i);
        }

        return succ;
    }

    // 下床转换规则
    public static void outOfBedToWake(List<Integer> sleepStageList, List<Integer> phoneBreatheList, List<Integer> phoneHeartbeatList) {
        // 规则五：起床转换规则
        ruleFive(sleepStageList, phoneBreatheList, phoneHeartbeatList);
    }

    // 规则五：起床转换规则
    // 1、头尾各30个epoch中呼吸值>=5的epoch不少于20个时整段为清醒
    // 2、中间段呼吸值>=5的连续段中心跳均值>2时为清醒
    public static void ruleFive(List<Integer> sleepStageList, List<Integer> phoneBreatheList, List<Integer> phoneHeartbeatList) {
        // Lists of 60 or fewer epochs are left untouched, because the head and tail sections of 30
        // each would meet or overlap.
        if (sleepStageList.size() <= 60) {
            return;
        }

        // 头尾30个epoch
        Range headSection = new Range(0, 30);
        headTailOutOfBedToWake(sleepStageList, headSection, phoneBreatheList);

        Range tailSection = new Range(sleepStageList.size() - 30, 30);
        headTailOutOfBedToWake(sleepStageList, tailSection, phoneBreatheList);

        // 首末节点修改完后在修改中间节点
        Range middleSection = new Range(30, sleepStageList.size() - 60);
        middleOutOfBedToWake(sleepStageList, middleSection, phoneBreatheList, phoneHeartbeatList);
    }

    // 头尾段中呼吸值>=5的epoch不少于20个时整段置为清醒
    public static void headTailOutOfBedToWake(List<Integer> sleepStageList, Range section, List<Integer> breatheList) {
        int start = section.getStart();
        int end = section.getStart() + section.getLength() - 1;

        int highBreatheCount = 0; // 呼吸值>=5的计数

        // The count stops where the breathing list ends, so a short breathing list can only lower
        // it; the section itself always lies inside the stage list.
        for (int i = start; i <= end; i++) {
            if (i >= breatheList.size()) {
                break;
            }

            if (breatheList.get(i) >= 5) {
                highBreatheCount += 1;
            }
        }
        // At least 20 of the 30 epochs must have breathing of 5 or more; then all 30 epochs, low
        // ones included, become wake.
        if (highBreatheCount >= 20) {
            // 修改
            for (int i = start; i <= end; i++) {
                sleepStageList.set(i, SLEEP_WAKE);
                System.out.println("headTailOutOfBedToWake," + i + "," + SLEEP_WAKE);
            }
        }
    }

    // 规则五：起床转换规则2
    public static void middleOutOfBedToWake(List<Integer> sleepStageList, Range section, List<Integer> breatheList, List<Integer> heartbeatList) {
        ArrayList<Range> outOfBedSleep = getOutOfBedSleep(breatheList, section);
        for (Range range : outOfBedSleep) {
            int start = range.getStart();
            int end = range.getStart() + range.getLength() - 1;
            // A run reaching past the heartbeat list is skipped whole rather than averaged over
            // part of it.
            if (end >= heartbeatList.size()) {
                continue;
            }

            int heartbeatSum = 0;
            for (int i = start; i <= end; i++) {
                heartbeatSum += heartbeatList.get(i);
            }

            // 要不要修改
            double heartbeatAvg = (double) heartbeatSum / range.getLength();
            if(heartbeatAvg > 2) {
                for (int i = start; i <= end; i++) {
                    sleepStageList.set(i, SLEEP_WAKE);
                    System.out.println("middleOutOfBedToWake," + i + "," + SLEEP_WAKE);
                }
            }
        }
    }

    // 获取range内呼吸值>=5的连续段
    public static ArrayList<Range> getOutOfBedSleep(List<Integer> breatheList, Range range) {
        ArrayList<Range> oobSleepRangeArray = new ArrayList<>();
        // A breathing list that ends before the section starts yields no runs; otherwise trueEnd
        // clips the scan to whichever ends first.
        if (breatheList.size() <= range.getStart()) {
            return oobSleepRangeArray;
        }
        boolean inOobSleep = false;
        int startOobSleepIndex = range.getStart();
        int trueEnd = Math.min(breatheList.size() - 1, range.getStart() + range.getLength() - 1);
        for (int i = range.getStart(); i <= trueEnd; i++) {
            if (breatheList.get(i) >= 5) {
                if (!inOobSleep) {
                    inOobSleep = true;
                    startOobSleepIndex = i;
                }
            } else {
                if (inOobSleep) {
                    inOobSleep = false;
                    oobSleepRangeArray.add(new Range(startOobSleepIndex, i - startOobSleepIndex));
                }
            }

            // A run still open at trueEnd is closed here, so a run touching the section's end or
            // the list's end is kept. Example: breathing 6,6,2,7 over indices 30..33 gives (30,2)
            // and (33,1).
            if (i == trueEnd) {
                if (inOobSleep) {
                    inOobSleep = false;
                    oobSleepRangeArray.add(new Range(startOobSleepIndex, i - startOobSleepIndex + 1));
                }
            }

        }

        return oobSleepRangeArray;
    }

    /**
     * A span of epochs given by its first index and its length; runs built by the scanners always
     * have a length of at least 1.
     */
    private static class Range {
        private int start;
        private int length;
        /**
         * Inclusive last index, computed once in the constructor. Example: start 100 and length 20
         * give 119.
         */
        private int end;

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public Range(int start, int length) {
            this.start = start;
            this.length = length;
            this.end = start + length - 1;
        }
    }
}
