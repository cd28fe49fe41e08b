/*
 * Extends SimpleAdapter to show a ranking list in which each row is a map of string values. The
 * base class binds the mapped views, and getView then adds the head image, the like state, the
 * rank badge and the row's buttons. Tapping like sends a praise request through OkhttpUtils; when
 * OkhttpHelper accepts the response, the row's map is updated on the UI thread and the list is
 * redrawn. Taps on the PK and history buttons go to an OnPkListener, which the owner sets through
 * setOnPkListener.
 */
package com.welnelix.umindsleep.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.http.OkhttpHelper;
import com.welnelix.umindsleep.http.OkhttpUtils;
import com.welnelix.umindsleep.utils.GlideUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SimpleAdapterRank extends SimpleAdapter {
    private Context context;
    private List<? extends Map<String, ?>> data;
    /**
     * Stays -1 until the first like tap; after that the like button's listener sets it to a row
     * index.
     */
    private int positionAgree = -1;
    private OnPkListener onPkListener;

    public SimpleAdapterRank(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base SimpleAdapter inflates or reuses the row and applies the from/to bindings, and
        // the code below adds to or overrides them.
        convertView = super.getView(position, convertView, parent);
        final ImageView ivMoreMe = convertView.findViewById(R.id.ivMoreMe);
        final LinearLayout llMoreMe = convertView.findViewById(R.id.llMoreMe);
        // The more icon toggles this row's action panel between VISIBLE and GONE.
        ivMoreMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMoreMe.setVisibility(llMoreMe.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // Every row map must be a HashMap holding strings under ivHeadMe, ivAgreeMe, tvRankMe, id,
        // myUid and userId. A missing key or a non-numeric id throws in the casts, equals calls or
        // parse calls below.
        HashMap<String, ?> item = (HashMap<String, ?>) data.get(position);
        String headUrl = (String) item.get("ivHeadMe");
        ImageView ivHead = convertView.findViewById(R.id.ivHeadMe);
        GlideUtils.load(context, headUrl, ivHead);

        // A value of "1" means the current user has already liked this row, which gives a red
        // heart and a cancel label. Any other value gives a gray heart and the agree label.
        final boolean isAgree = ((String) item.get("ivAgreeMe")).equals("1");
        final Button bAgree = convertView.findViewById(R.id.bAgreeMe);
        ((ImageView) convertView.findViewById(R.id.ivAgreeMe)).setImageResource(isAgree ? R.drawable.icon_like_red_small : R.drawable.icon_like_gray_small);
        bAgree.setText(isAgree ? R.string.cancel : R.string.rank_agree);

        String rankText = (String) item.get("tvRankMe");
        TextView textRank = convertView.findViewById(R.id.tvRankMe);
        // Ranks "2" and "3" get the gold badge, and every other rank text, "1" included, gets the
        // cyan one.
        if (rankText.equals("2") || rankText.equals("3")) {
            textRank.setBackgroundResource(R.mipmap.bg_rank_gold);
        } else {
            textRank.setBackgroundResource(R.mipmap.bg_rank_cyan);
        }

        final int rankId = Integer.parseInt((String) item.get("id"));
        final long myUid = Long.parseLong((String) item.get("myUid"));
        final long userId = Long.parseLong((String) item.get("userId"));
        bAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMoreMe.setVisibility(View.GONE);
                // Only the last clicked row is remembered. agree() takes the row this holds
                // when the request is sent.
                positionAgree = position;
                // A row that is already liked sends 2 to cancel; otherwise it sends 1 to like.
                agree(myUid, rankId, isAgree ? 2 : 1);
            }
        });

        Button bPkMe = convertView.findViewById(R.id.bPkMe);
        bPkMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPkListener.onPk(userId);
            }
        });
        // On the user's own row, where myUid equals userId, the PK and like buttons are hidden
        // while the history button stays.
        bPkMe.setVisibility(myUid == userId ? View.GONE : View.VISIBLE);

        bAgree.setVisibility(myUid == userId ? View.GONE : View.VISIBLE);

        Button bHistoryMe = convertView.findViewById(R.id.bHistoryMe);
        bHistoryMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPkListener.onHistory(userId);
            }
        });
        return convertView;
    }

    private void agree(final long uid, final int id, final int agree) {
        // Copying the index now binds this response to the tapped row, even if another row is
        // tapped before the response arrives.
        final int rowPosition = positionAgree;
        OkhttpUtils.praise(uid, id, agree, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once. Only when OkhttpHelper.isCorrect accepts it is the row
                // changed, and the change is posted to the UI thread because OkHttp calls back off
                // that thread. The context must be an Activity for this cast.
                if (OkhttpHelper.isCorrect(context, response.body().string())) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HashMap item = (HashMap) data.get(rowPosition);
                            // Example: liking a row whose tvNumberMe is "5" sets ivAgreeMe to "1"
                            // and tvNumberMe to "6". Cancelling it afterwards sets "2" and "5".
                            item.put("ivAgreeMe", agree == 1 ? "1" : "2");
                            item.put("tvNumberMe", String.valueOf(Integer.parseInt((String) item.get("tvNumberMe")) + (agree == 1 ? 1 : -1)));
                            // Redraws the rows so getView reads the changed map and shows the new
                            // heart, label and count.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    public OnPkListener getOnPkListener() {
        return onPkListener;
    }

    public void setOnPkListener(OnPkListener onPkListener) {
        this.onPkListener = onPkListener;
    }

    /**
     * Callbacks for the PK and history buttons. Each one gets the userId of the tapped row.
     */
    public interface OnPkListener {
        void onPk(long userId);

        void onHistory(long userId);
    }
}
