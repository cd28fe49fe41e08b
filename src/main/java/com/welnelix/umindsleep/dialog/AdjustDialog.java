/*
 * Shows a bottom dialog of four radio buttons for picking one of four size types, 0 to 3, and
 * reports each pick through a callback. The content view is inflated once in onAttach, handed back
 * from onCreateView, and sized and placed in onStart. The chosen type is kept in a static field,
 * so it is shared by every instance and carried into the next dialog opened.
 */
package com.welnelix.umindsleep.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welnelix.umindsleep.R;

//调整字体大小
public class AdjustDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener {

    public static int SMALL_TYPE = 0;
    public static int NORMAL_TYPE = 1;
    public static int LARGE_TYPE = 2;
    public static int SUPPER_TYPE = 3;
    /**
     * Static and initialised to NORMAL_TYPE; setType and onCheckedChanged both write it, and
     * setCurrentType reads it to pick the checked button.
     */
    private static int SELECT_TYPE = NORMAL_TYPE;
    private View rootView;

    private RadioGroup fontSegmentedGroup;
    private RadioButton smallRb;
    private RadioButton normalRb;
    private RadioButton largeRb;
    private RadioButton supperRb;
    public SelectCallBak selectCallBak;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null check keeps the view from being inflated again if the fragment attaches a
        // second time. The listener is set before setCurrentType, so the initial setChecked
        // already fires onCheckedChanged, and the callback too if one was set before attach.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_adjust_web_text_size_layout, null, false);
            fontSegmentedGroup = (RadioGroup) rootView.findViewById(R.id.fontSegmentedGroup);
            fontSegmentedGroup.setOnCheckedChangeListener(this);
            smallRb = (RadioButton) rootView.findViewById(R.id.smallRb);
            normalRb = (RadioButton) rootView.findViewById(R.id.normalRb);
            largeRb = (RadioButton) rootView.findViewById(R.id.largeRb);
            supperRb = (RadioButton) rootView.findViewById(R.id.supperRb);
            setCurrentType(SELECT_TYPE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 95 percent of the screen, for example 1026 pixels on a 1080-pixel display;
        // height wraps the content, and y = 40 lifts the window 40 pixels off the bottom edge.
        window.setLayout((int) (dm.widthPixels * 0.95f), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 40;
        window.setAttributes(wl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //这一步是去除掉系统默认的Dialog的标题,必须放在 setContentView前面
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checkedId of -1, as after clearCheck, falls to default, keeping the stored type and
        // still passing it to the callback.
        switch (checkedId) {
            case R.id.smallRb:
                SELECT_TYPE = SMALL_TYPE;
                break;
            case R.id.normalRb:
                SELECT_TYPE = NORMAL_TYPE;
                break;
            case R.id.largeRb:
                SELECT_TYPE = LARGE_TYPE;
                break;
            case R.id.supperRb:
                SELECT_TYPE = SUPPER_TYPE;
                break;
            default:
                break;
        }
        setCallBack(SELECT_TYPE);
    }


    //设置选择回调
    public void setSelectCallBak(SelectCallBak callBak) {
        selectCallBak = callBak;
    }

    //回调
    private void setCallBack(int type) {
        if (null != selectCallBak) {
            selectCallBak.callBack(type);
        }
    }

    //更新视图
    private void setCurrentType(int type) {
        // Picks the button from the static SELECT_TYPE; a value outside 0 to 3 leaves the buttons
        // as they are.
        if (SELECT_TYPE == SMALL_TYPE) {
            smallRb.setChecked(true);
        } else if (SELECT_TYPE == NORMAL_TYPE) {
            normalRb.setChecked(true);
        } else if (SELECT_TYPE == LARGE_TYPE) {
            largeRb.setChecked(true);
        } else if (SELECT_TYPE == SUPPER_TYPE) {
            supperRb.setChecked(true);
        }
    }

    public interface SelectCallBak {
        void callBack(int type);
    }

    public void setType(int type) {
        // Only affects the initially checked button if called before the first onAttach, since
        // setCurrentType runs only then.
        this.SELECT_TYPE = type;
    }
}
