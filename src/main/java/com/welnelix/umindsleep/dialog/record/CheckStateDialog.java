/*
 * Shows a list of check results in a dialog with one acknowledge button. setList turns each
 * CheckState into a map, and SimpleAdapter binds its keys in order to the item layout's icon,
 * title, value and hint views; it also wires the button to dismiss. setOnClickListener replaces
 * that button handler, so whichever of the two runs last decides what the button does.
 */
package com.welnelix.umindsleep.dialog.record;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.dialog.BaseAlertDialog;
import com.welnelix.umindsleep.entity.CheckState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckStateDialog extends BaseAlertDialog {

    public CheckStateDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Views are looked up when this is called and skipped if absent. For that reason the list and
     * button bind only after the content view set in onCreate exists.
     */
    public void setList(List<CheckState> list) {
        List<HashMap<String,Object>> dataList = new ArrayList<>();
        for (CheckState state : list) {
            HashMap<String,Object> map = new HashMap<>();
            map.put("ivCheck", state.getIconId());
            map.put("tvTitle", state.getTitle());
            map.put("tvValue", state.getValue());
            map.put("tvHint", state.getHint());
            dataList.add(map);
        }

        ListView listView = findViewById(R.id.lvCheck);
        // The two arrays pair by position: the "ivCheck" key fills R.id.ivCheck, "tvTitle" fills
        // R.id.tvTitle, and so on.
        SimpleAdapter adapter = new SimpleAdapter(getContext(),dataList,R.layout.item_listview_check,
                new String[]{"ivCheck", "tvTitle", "tvValue", "tvHint"},
                new int[]{R.id.ivCheck, R.id.tvTitle, R.id.tvValue, R.id.tvHint});
        if (listView != null) {
            listView.setAdapter(adapter);
        }

        Button button = findViewById(R.id.bKnow);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        Button button = findViewById(R.id.bKnow);
        if (button != null) {
            button.setOnClickListener(onClickListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_check_state);
    }
}
