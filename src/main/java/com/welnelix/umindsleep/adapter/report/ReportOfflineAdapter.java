/*
 * Binds offline sleep or SpO2 recordings to rows that show the device type, start and end time, a
 * progress bar and an import state. Each bind reads the item at the holder's adapter position and
 * formats its second-based times. A switch on the item's state then sets the visibility of the
 * import button, state icon, state text, progress bar, pause icon and delete button together. The
 * import button, the delete button and a long press on the row call three AdapterView-style
 * listeners. Each call passes a null parent and the position as both position and id. Each
 * listener starts as a no-op until its setter replaces it.
 */
package com.welnelix.umindsleep.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.model.report.ReportOffline;
import com.welnelix.umindsleep.utils.TimeUtils;
import com.welnelix.umindsleep.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportOfflineAdapter extends RecyclerView.Adapter<ReportOfflineAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before setList is called. setList stores the
     * caller's list by reference, and getList returns that same live list.
     */
    private List<ReportOffline> list = new ArrayList<>();

    public List<ReportOffline> getList() {
        return list;
    }

    public void setList(List<ReportOffline> list) {
        this.list = list;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the item's layout params
        // without adding the view; RecyclerView attaches it itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_offline, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ViewHolder viewHolder = holder;
        // The position is read once here and captured by all three handlers, which report it as it
        // stood at this bind.
        final int adapterPosition = viewHolder.getAdapterPosition();
        viewHolder.tvImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The import button reports through onItemClickListener whatever its current text
                // is (import, re-import or remake).
                onItemClickListener.onItemClick(null, viewHolder.itemView, adapterPosition, adapterPosition);
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press result is the listener's own return value, so the default
                // listener's false leaves the press unconsumed.
                return onItemLongClickListener.onItemLongClick(null, viewHolder.itemView, adapterPosition, adapterPosition);
            }
        });
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button reports through its own listener, separate from the import
                // one.
                onItem2ClickListener.onItemClick(null, viewHolder.itemView, adapterPosition, adapterPosition);
            }
        });
        ReportOffline item = list.get(adapterPosition);
        // DEVICE_SLEEP shows the connect_ums text; any other device type shows the SpO2 text.
        int connectDevice = item.getTypeDevice() == ReportOffline.DEVICE_SLEEP ? R.string.connect_ums : R.string.connect_spo2;
        viewHolder.tvDeviceType.setText(connectDevice);
        // Times are stored in seconds and multiplied by 1000L into long milliseconds. A value of
        // 2,000,000,000 seconds gives 2,000,000,000,000 ms without int overflow. Start and end use
        // different format constants.
        String ts = TimeUtils.getTime(item.getTimeStart() * 1000L, TimeUtils.DATE_YMDHM);
        // An end time of zero or below shows an empty string.
        String te = (item.getTimeEnd() > 0) ? TimeUtils.getTime(item.getTimeEnd() * 1000L, TimeUtils.DATE_MDHM) : "";
        viewHolder.tvTimeStart.setText(ts);
        viewHolder.tvTimeEnd.setText(te);
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. With an old max of 100, a new max of 500 and a progress of 300, the reverse order
        // would leave the bar at 100.
        viewHolder.pbUpload.setMax(item.getMax());
        viewHolder.pbUpload.setProgress(item.getProgress());
        // Every state handled below sets all six state views, so a recycled row shows nothing from
        // its previous state. A state value not handled leaves them as the last bind set them.
        switch (item.getState()) {
            // Downloading shows only the progress bar; the pause icon is INVISIBLE rather than
            // GONE, so it keeps its space.
            case	11	:    //下载中
                viewHolder.tvImport.setVisibility(View.GONE);
                viewHolder.ivImportState.setVisibility(View.GONE);
                viewHolder.tvImportState.setVisibility(View.GONE);
                viewHolder.pbUpload.setVisibility(View.VISIBLE);
                viewHolder.ivBreak.setVisibility(View.INVISIBLE);
                viewHolder.tvDelete.setVisibility(View.GONE);
            break;
            // Import succeeded shows the success icon and text in the accent color, with no
            // buttons.
            case	20	:	//导入成功
                viewHolder.tvImport.setVisibility(View.GONE);
                viewHolder.ivImportState.setVisibility(View.VISIBLE);
                viewHolder.ivImportState.setImageResource(R.mipmap.icon_state_success);
                viewHolder.tvImportState.setVisibility(View.VISIBLE);
                viewHolder.tvImportState.setText(R.string.offline_import_success);
                viewHolder.tvImportState.setTextColor(UIUtils.getColor(R.color.colorAccent));
                viewHolder.pbUpload.setVisibility(View.INVISIBLE);
                viewHolder.ivBreak.setVisibility(View.INVISIBLE);
                viewHolder.tvDelete.setVisibility(View.GONE);
            break;
            // Import failed shows a re-import button and the failure icon. The generic failure
            // text set here is then overwritten by the reason switch, and the delete button,
            // hidden first, is shown again only for some reasons.
            case	21	:   //导入失败
                viewHolder.tvImport.setVisibility(View.VISIBLE);
                viewHolder.tvImport.setText(R.string.offline_import_again);//重新导入
                viewHolder.ivImportState.setVisibility(View.VISIBLE);
                viewHolder.ivImportState.setImageResource(R.mipmap.icon_state_fail);
                viewHolder.tvImportState.setVisibility(View.VISIBLE);
                viewHolder.tvImportState.setText(R.string.offline_import_failure);//:导入失败
                viewHolder.tvImportState.setTextColor(UIUtils.getColor(R.color.common_text_red));
                viewHolder.pbUpload.setVisibility(View.INVISIBLE);
                viewHolder.ivBreak.setVisibility(View.INVISIBLE);
                viewHolder.tvDelete.setVisibility(View.GONE);

                // Reasons 0, 1 and 5 (generic failure, file error, timeout) show the delete
                // button. Reasons 2, 3, 4, 6 and 7 only change the text. Any other reason keeps
                // the generic failure text set above.
                switch (item.getReason()) {
                    case	0	:   //导入失败
                        viewHolder.tvImportState.setText(R.string.offline_import_failure);
                        viewHolder.tvDelete.setVisibility(View.VISIBLE);
                    break;
                    case	1	:   //文件错误
                        viewHolder.tvImportState.setText(R.string.sync_file_error);
                        viewHolder.tvDelete.setVisibility(View.VISIBLE);
                   break;
                    case	2	:   //网络连接失败
                        viewHolder.tvImportState.setText(R.string.sync_network_error);
                    break;
                    case	3	:   //连接断开
                        viewHolder.tvImportState.setText(R.string.sync_disconnect);
                    break;
                    case	4	:   //蓝牙关闭
                        viewHolder.tvImportState.setText(R.string.sync_ble_close);
                    break;
                    case	5	:   //超时
                        viewHolder.tvImportState.setText(R.string.sync_timeout);
                        viewHolder.tvDelete.setVisibility(View.VISIBLE);
                    break;
                    case	6	:   //充电中
                        viewHolder.tvImportState.setText(R.string.charging);
                    break;
                    case	7	:   //电量低
                        viewHolder.tvImportState.setText(R.string.battery_low);
                    break;
                }
            break;
            // Report making failed shows a remake button with the failure icon and the
            // make-failure text; delete stays hidden.
            case	1	:   //制作失败
                viewHolder.tvImport.setVisibility(View.VISIBLE);
                viewHolder.tvImport.setText(R.string.offline_make_again);//重新制作
                viewHolder.ivImportState.setVisibility(View.VISIBLE);
                viewHolder.ivImportState.setImageResource(R.mipmap.icon_state_fail);
                viewHolder.tvImportState.setVisibility(View.VISIBLE);
                viewHolder.tvImportState.setText(R.string.offline_make_failure);//:制作失败
                viewHolder.tvImportState.setTextColor(UIUtils.getColor(R.color.common_text_red));
                viewHolder.pbUpload.setVisibility(View.INVISIBLE);
                viewHolder.ivBreak.setVisibility(View.INVISIBLE);
                viewHolder.tvDelete.setVisibility(View.GONE);
            break;
            // Paused is the only state that makes the pause icon ivBreak visible, with gray status
            // text.
            case	2	:   //已暂停
                viewHolder.tvImport.setVisibility(View.GONE);
                viewHolder.ivImportState.setVisibility(View.VISIBLE);
                viewHolder.ivImportState.setImageResource(R.mipmap.icon_state_break);
                viewHolder.tvImportState.setVisibility(View.VISIBLE);
                viewHolder.tvImportState.setText(R.string.offline_break);//:已暂停
                viewHolder.tvImportState.setTextColor(UIUtils.getColor(R.color.common_text_gray_dark));
                viewHolder.pbUpload.setVisibility(View.INVISIBLE);
                viewHolder.ivBreak.setVisibility(View.VISIBLE);
                viewHolder.tvDelete.setVisibility(View.GONE);
            break;
            // Waiting to download shows the wait icon and accent-colored text, with the progress
            // bar still INVISIBLE.
            case    10    :   //等待下载
                viewHolder.tvImport.setVisibility(View.GONE);
                viewHolder.ivImportState.setVisibility(View.VISIBLE);
                viewHolder.ivImportState.setImageResource(R.mipmap.icon_state_wait);
                viewHolder.tvImportState.setVisibility(View.VISIBLE);
                viewHolder.tvImportState.setText(R.string.offline_import_wait);
                viewHolder.tvImportState.setTextColor(UIUtils.getColor(R.color.colorAccent));
                viewHolder.pbUpload.setVisibility(View.INVISIBLE);
                viewHolder.ivBreak.setVisibility(View.INVISIBLE);
                viewHolder.tvDelete.setVisibility(View.GONE);
                break;
            // The initial state shows only the import button, with the plain import text.
            case    0    :   //初始状态
                viewHolder.tvImport.setVisibility(View.VISIBLE);
                viewHolder.tvImport.setText(R.string.offline_import);
                viewHolder.ivImportState.setVisibility(View.GONE);
                viewHolder.tvImportState.setVisibility(View.GONE);
                viewHolder.pbUpload.setVisibility(View.INVISIBLE);
                viewHolder.ivBreak.setVisibility(View.INVISIBLE);
                viewHolder.tvDelete.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, so it holds no reference to the adapter; its public fields are filled once per
     * inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView tvDeviceType;
        public TextView tvReportType;
        public TextView tvTimeStart;
        public TextView tvTimeEnd;
        public TextView tvImport;
        public ImageView ivImportState;
        public TextView tvImportState;
        public ProgressBar pbUpload;
        public ImageView ivBreak;
        public TextView tvDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvDeviceType = itemView.findViewById(R.id.tvDeviceType);
            tvReportType = itemView.findViewById(R.id.tvReportType);
            tvTimeStart = itemView.findViewById(R.id.tvTimeStart);
            tvTimeEnd = itemView.findViewById(R.id.tvTimeEnd);
            tvImport = itemView.findViewById(R.id.tvImport);
            ivImportState = itemView.findViewById(R.id.ivImportState);
            tvImportState = itemView.findViewById(R.id.tvImportState);
            pbUpload = itemView.findViewById(R.id.pbUpload);
            ivBreak = itemView.findViewById(R.id.ivBreak);
            tvDelete = itemView.findViewById(R.id.tvDelete);
        }
    }

    /**
     * The three listeners start as no-op instances so the handlers in onBindViewHolder can call
     * them without a null check; this long-click default returns false.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            return false;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };
    private AdapterView.OnItemClickListener onItem2ClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Replaces the long-press handler, whose return value decides whether the press is consumed.
     */
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Sets the handler for the delete button; the import button uses setOnItemClickListener.
     */
    public void setOnItem2ClickListener(AdapterView.OnItemClickListener onItem2ClickListener) {
        this.onItem2ClickListener = onItem2ClickListener;
    }
}
