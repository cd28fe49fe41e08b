/*
 * Lists check states in a ListView and offers a button that closes the dialog. setList turns each
 * CheckState into a row map of icon, title, value and hint and binds the rows through a
 * SimpleAdapter. Both setList and setOnClickListener look up views that exist only after onCreate
 * has set the content, and they quietly skip any view that is missing.
 */
package com.welnelix.umindsleep.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.entity.CheckState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检测状态dialog
 */
public class CheckStateDialog extends BaseAlertDialog {
    public CheckStateDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public void setList(List<CheckState> checkStateList) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (CheckState checkState : checkStateList) {
            // These keys must match the from array below, which SimpleAdapter pairs by position
            // with the view ids.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ivCheck", checkState.getIconId());
            map.put("tvTitle", checkState.getTitle());
            map.put("tvValue", checkState.getValue());
            map.put("tvHint", checkState.getHint());
            list.add(map);
        }

        ListView lvCheck = (ListView) findViewById(R.id.lvCheck);
        SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(), list, R.layout.item_listview_check,
                new String[]{"ivCheck", "tvTitle", "tvValue", "tvHint"},
                new int[]{R.id.ivCheck, R.id.tvTitle, R.id.tvValue, R.id.tvHint});
        // Before onCreate, findViewById finds nothing, so the list is silently left unset.
        if (lvCheck != null) {
            lvCheck.setAdapter(simpleAdapter);
        }

        Button btnOk = (Button) findViewById(R.id.bKnow);
        if (btnOk != null) {
            // setList installs a dismiss listener. Calling setOnClickListener afterwards replaces
            // it, and calling setList again replaces a custom listener.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        Button btnOk = (Button) findViewById(R.id.bKnow);
        if (btnOk != null) {
            btnOk.setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_state);
    }
}
