/*
 * Tracks a contact-force reading through two phases. checkPress records a first non-zero baseline,
 * then waits for a steady window clearly above it (hold), then for a steady window a little below
 * hold (wear), reporting each step to the listener. checkMove sets isCheckPress once ten
 * consecutive still, standing samples arrive. After setWear seeds the stable value, checkFall
 * classifies every second sample, via pair averaging, as change, delay, wear or fall, and commits
 * a new stable state only when the recent states agree. All state lives in this instance; reset
 * clears it and calls UMSAlgoCE.initWear.
 */
package com.welnelix.noise;

import com.welnelix.algosdk.UMSAlgoCE;

import java.util.Collections;
import java.util.LinkedList;

public class PressDevice {
  private String TAG = "PressDevice";
  /**
   * Number of readings a window must contain before hold or wear can be fixed; also passed to
   * cutEnd for listPress and listDown.
   */
  private int holdCount = 6;
  /**
   * Pending raw samples for windowAverage; it is emptied whenever a second sample arrives, so
   * between calls it holds at most one.
   */
  private LinkedList<Float> listRealtime = new LinkedList<>();
  private LinkedList<Float> listPress = new LinkedList<>();
  private LinkedList<Float> listDown = new LinkedList<>();
  private LinkedList<Float> listFall = new LinkedList<>();
  /**
   * listFall is cut to six pair averages for the movement test; listFall4 is cut to three and
   * gives the level compared with valueStable.
   */
  private LinkedList<Float> listFall4 = new LinkedList<>();

  /**
   * Recent states reported by checkFall, cut to three; the stable state only changes when these
   * agree.
   */
  private LinkedList<Integer> listState = new LinkedList<>();
  /**
   * Max and min arguments collected while checkFall reports change or delay and cleared on any
   * other state; their spread is one of the fall conditions.
   */
  private LinkedList<Integer> listMax = new LinkedList<>();
  private LinkedList<Integer> listMin = new LinkedList<>();

  /**
   * first is the baseline force, hold the level at which contact was confirmed, wear the settled
   * level after it; zero in each means not yet found.
   */
  private float first = 0;
  private float hold = 0;
  private float wear = 0;


  public boolean isCheckPress = false;
  public boolean isCheckMove = false;

  //状态常量
  public static final int STATE_SLOW = 6;
  public static final int STATE_CHANGE = 5;//改变
  public static final int STATE_DELAY = 2;//延迟
  public static final int STATE_DOWN = 8;
  public static final int STATE_WEAR = 10;//佩戴
  public static final int STATE_FALL = 0;//脱落

  private int stateStable = STATE_FALL;//稳定状态
  public float valueStable = 0;//稳定值
  /**
   * valueMin is raised to each higher pair average while the state is wear and valueMax lowered
   * while it is fall; the wear and fall decisions compare against them.
   */
  private float valueMin = 0;//最小值
  private float valueMax = 0;//最大值

  /**
   * Clears every window and threshold so checkPress starts again from a new baseline.
   */
  public void reset() {
    listRealtime.clear();
    listPress.clear();
    listDown.clear();
    listFall.clear();
    listFall4.clear();
    listState.clear();
    listMax.clear();
    listMin.clear();
    first = 0;
    hold = 0;
    wear = 0;

    isCheckPress = false;
    isCheckMove = false;

    stateStable = STATE_FALL;
    valueStable = 0;
    valueMin = 0;
    valueMax = 0;

    UMSAlgoCE.initWear();
  }

  private int countStand = 0;

  /**
   * Counts consecutive calls with move at most 3 and isStand true; any other call resets the
   * count. countStand / 2 >= 5 first holds on the tenth such call (9 / 2 is 4, 10 / 2 is 5), and
   * every qualifying call after that sets isCheckPress again.
   */
  public void checkMove(int move, boolean isStand) {
    if (move <= 3 && isStand) {
      countStand++;
      if (countStand / 2 >= 5) {
        isCheckMove = false;
        isCheckPress = true;
      }
    } else {
      countStand = 0;
    }
  }

  /**
   * Zero readings are ignored entirely. The first non-zero reading becomes the baseline; later
   * readings are reported as their difference from it and drive the hold search, then the wear
   * search. Once both are found only the value and diff callbacks still fire.
   */
  public void checkPress(float force) {
    if (force == 0)
      return;

    if (onPressListener != null)
      onPressListener.onValue(force);

    if (first == 0) {
      first = force;

      if (onPressListener != null) {
        onPressListener.onFirst(force);
      }
      return;
    }

    float diff = force - first;
    if (onPressListener != null) {
      onPressListener.onDiff(diff);
    }

    //等待贴上
    if (hold == 0) {
      // Hold needs a full window with a spread of at most 4, and the current reading at least 5
      // above first. Example: first 100, window 106..109, force 107 gives range 3 and diff 7, so
      // hold becomes the window mean.
      listPress.add(force);
      ListUtil.cutEnd(listPress, holdCount);
      float range = Collections.max(listPress) - Collections.min(listPress);
      if (listPress.size() >= holdCount && range <= 4 && diff >= 5) {
        hold = ListUtil.mean(listPress);
        if (onPressListener != null) {
          onPressListener.onHold(hold);
        }
      }
    } else {
      //等待脱落
      if (wear == 0) {
        // Example: hold 107 and a full window of 103 to 105 averaging 104 gives a drop of 3 and a
        // range of 2, so wear becomes 104 and isCheckPress is switched off.
        listDown.add(force);
        ListUtil.cutEnd(listDown, holdCount);
        float dropFromHold = hold - ListUtil.mean(listDown);
        float range = Collections.max(listDown) - Collections.min(listDown);
        if (listDown.size() >= holdCount && range <= 4 && dropFromHold >= 3) {
          wear = ListUtil.mean(listDown);
          listDown.clear();
          isCheckPress = false;

          if (onPressListener != null)
            onPressListener.onFall(wear);
        }

      }
    }
  }

  /**
   * Seeds checkFall with a known worn level: the stable value and valueMin start at it, valueMax
   * at zero and the stable state at wear.
   */
  public void setWear(float wear) {
    valueStable = wear;
    valueMin = valueStable;
    valueMax = 0;

    stateStable = STATE_WEAR;
  }

  /**
   * Delegates classification to UMSAlgoCE.checkState and reports the result to the listener before
   * returning it; no field of this object changes.
   */
  public int checkState(float force, int percent, int max, int min) {
    int state = UMSAlgoCE.checkState(force, percent, max, min);
    if (onPressListener != null)
      onPressListener.onState(state);
    return state;
  }

  /**
   * Works on pair averages: windowAverage returns 0 for the first sample of each pair, so only
   * every second call passes the early return. Until six averages are collected the reported state
   * is the stable one.
   */
  public void checkFall(float force, int max, int min) {
    float windowAve = windowAverage(force);
    if (windowAve == 0)
      return;

    if (onPressListener != null)
      onPressListener.onValue(windowAve);

    listFall.add(windowAve);
    ListUtil.cutEnd(listFall, 6);

    listFall4.add(windowAve);
    ListUtil.cutEnd(listFall4, 3);

    //本次上报的状态，稳定状态只在最后更新
    int state = stateStable;

    // listState is non-empty here because a state is appended on every call that gets past the
    // early return.
    if (listFall.size() >= 6) {
      float last = listFall.get(listFall.size() - 1) - listFall.get(listFall.size() - 2);
      float range = Collections.max(listFall) - Collections.min(listFall);
      float ave = ListUtil.mean(listFall4);
      boolean isDown = ListUtil.isDown(listFall);

      int lastState = listState.get(listState.size() - 1);
      state = lastState;

      // A jump of 10 between the last two averages, a spread of 15 across the window, or
      // ListUtil.isDown marks movement. Without movement, change steps to delay, and delay
      // resolves only once every stored state is delay.
      if (Math.abs(last) >= 10 || range >= 15 || isDown) {
        state = STATE_CHANGE;
      } else if (lastState == STATE_CHANGE || lastState == STATE_DELAY) {
        if (lastState == STATE_CHANGE) {
          state = STATE_DELAY;
        } else {
          int hasNonDelay = 0;
          for (int storedState : listState) {
            if (storedState != STATE_DELAY) {
              hasNonDelay = 1;
              break;
            }
          }
          if (hasNonDelay == 0) {
            // Example: valueStable 100 and a three-average level of 115 gives 15, so the state
            // becomes wear if the current average exceeds valueMax and otherwise stays at the
            // stable state.
            float diff = ave - valueStable;
            if (diff > 10) {
              if (windowAve > valueMax) {
                state = STATE_WEAR;
              } else {
                state = stateStable;
              }

            } else if (diff < -10) {
              // Spread between the largest max and the smallest min collected during this change
              // and delay run.
              float maxP = Collections.max(listMax) - Collections.min(listMin);
              if (windowAve < valueMin || maxP > 10) {
                state = STATE_FALL;
              } else {
                state = stateStable;
              }

            } else {
              state = stateStable;
            }
          } else {
            state = STATE_DELAY;
          }
        }
      }

      if (state == STATE_WEAR && valueMin < windowAve) {
        valueMin = windowAve;
      }
      if (state == STATE_FALL && valueMax > windowAve) {
        valueMax = windowAve;
      }
    }

    if (state != STATE_CHANGE && state != STATE_DELAY) {
      listMax.clear();
      listMin.clear();
    } else {
      listMax.add(max);
      listMin.add(min);
    }

    listState.add(state);
    ListUtil.cutEnd(listState, 3);

    // The stable state moves only when no recent state is change or delay: with no wear it becomes
    // fall, with wear but no fall it becomes wear, and a mix of wear and fall leaves it as it was.
    if (listState.indexOf(STATE_CHANGE) == -1 && listState.indexOf(STATE_DELAY) == -1) {
      if (listState.indexOf(STATE_WEAR) == -1) {
        valueStable = ListUtil.mean(listFall4);
        stateStable = STATE_FALL;
      } else {
        if (listState.indexOf(STATE_FALL) == -1) {
          valueStable = ListUtil.mean(listFall4);
          stateStable = STATE_WEAR;
        }
      }
    }

    if (onPressListener != null)
      onPressListener.onState(state);
  }


  /**
   * Returns 0 for the first sample of each pair and the pair's mean for the second, emptying the
   * buffer; for example 100 then 104 yields 0, then 102.
   */
  public float windowAverage(float sample) {
    listRealtime.add(sample);
    float result = 0;

    if (listRealtime.size() >= 2) {
      result = ListUtil.mean(listRealtime);
      listRealtime.clear();
    }

    return result;
  }

  private OnPressListener onPressListener = null;

  public void setOnPressListener(OnPressListener onPressListener) {
    this.onPressListener = onPressListener;
  }

  /**
   * Every callback has an empty body so a listener overrides only the events it needs; each is
   * called synchronously from the checking methods.
   */
  public abstract static class OnPressListener {
    public void onValue(float force) {
    }

    //第一次力
    public void onFirst(float force) {
    }

    //与第一次力的差值
    public void onDiff(float diff) {
    }

    //贴上皮肤
    public void onHold(float force) {
    }

    //皮肤脱落
    public void onFall(float force) {
    }

    //状态
    public void onState(int state) {
    }
  }
}
