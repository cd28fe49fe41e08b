/*
 * Feeds synthetic EEG sample by sample to AIHelper's static staging and checks the stage and
 * fall-asleep value that each completed epoch reports to OnCalListener. One test contrasts an
 * epoch of slow waves with one of faster activity; the other runs ten slow-wave epochs plus a half
 * epoch, then writes the feature files and counts their lines. Seeded Random keeps the input the
 * same on every run.
 */
package com.welnelix.algosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sleep staging through AIHelper: 30 s of EEG at 256 Hz (7680 samples) make one epoch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AIHelperTest {
    /**
     * 256 samples per second for 30 s gives 7680 samples per epoch.
     */
    private static final int EPOCH = 256 * 30;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Integer> stages = new ArrayList<>();
    private final List<Float> fallPoints = new ArrayList<>();
    /**
     * Each callback adds one entry to both lists, so their size counts the completed epochs.
     */
    private final AIHelper.OnCalListener listener = (stage, fallTime) -> {
        stages.add(stage);
        fallPoints.add(fallTime);
    };

    @After
    public void tearDown() {
        // AIHelper's listeners are static, so this one is removed before the next test adds its
        // own.
        AIHelper.removeOnCalListener(listener);
    }

    /** Slow waves (1.5 Hz) with a little noise, as in deep sleep. */
    private static int quiet(int i, Random r) {
        return (int) Math.round(80 * Math.sin(2 * Math.PI * 1.5 * i / 256) + 4 * r.nextGaussian());
    }

    /** Alpha and beta activity (10 Hz, 22 Hz) with noise, as when awake. */
    private static int active(int i, Random r) {
        return (int) Math.round(40 * Math.sin(2 * Math.PI * 10 * i / 256)
                + 50 * Math.sin(2 * Math.PI * 22 * i / 256) + 10 * r.nextGaussian());
    }

    @Test
    public void quietAndActiveEegGetDifferentStages() {
        // Clears epoch state an earlier test may have left before the listener is added.
        AIHelper.resetAIAlgo();
        AIHelper.addOnCalListener(listener);
        Random r = new Random(1);
        for (int i = 0; i < EPOCH; i++) {
            AIHelper.inputRawData(quiet(i, r));
        }
        for (int i = 0; i < EPOCH; i++) {
            AIHelper.inputRawData(active(i, r));
        }

        // 2 × 7680 samples complete exactly two epochs, so two callbacks.
        assertEquals(2, stages.size());
        assertEquals(2, (int) stages.get(0)); // deep
        assertEquals(4, (int) stages.get(1)); // wake
        assertNotEquals(stages.get(0), stages.get(1));
    }

    @Test
    public void tenQuietEpochsReachTheFallAsleepPointAndEndUpInTheFeatureFile() throws Exception {
        AIHelper.resetAIAlgo();
        AIHelper.addOnCalListener(listener);
        Random r = new Random(2);
        for (int e = 0; e < 10; e++) {
            for (int i = 0; i < EPOCH; i++) {
                AIHelper.inputRawData(quiet(i, r));
            }
        }
        // a half period is not run and is dropped at the end
        for (int i = 0; i < EPOCH / 2; i++) {
            AIHelper.inputRawData(active(i, r));
        }

        // The half epoch completes nothing, so there are still ten callbacks.
        assertEquals(10, fallPoints.size());
        // The first epoch reports 0.1 and the tenth exactly 1.
        assertEquals(0.1f, fallPoints.get(0), 1e-6);
        assertTrue(fallPoints.get(4) < 1f);
        assertEquals(1f, fallPoints.get(9), 0f);

        File feature = new File(tmp.getRoot(), "night.feature");
        File ce = new File(tmp.getRoot(), "night.ce.feature");
        AIHelper.endUpRecord(feature.getAbsolutePath(), ce.getAbsolutePath());
        assertEquals(AIHelper.Step.GOT_FEATURE_FILE, AIHelper.getStep());
        List<String> lines = Files.readAllLines(feature.toPath());
        // Two leading lines, then one row per completed epoch; the half epoch adds none.
        assertEquals(2 + 10, lines.size());
        assertTrue(lines.get(2).startsWith("0,2,0,"));
        assertEquals(12, Files.readAllLines(ce.toPath()).size());
    }
}
