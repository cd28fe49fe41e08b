/*
 * Connects fourteen view fields of SelectRingActivity to views looked up by id in a source view,
 * and clears them again in unbind. The one-argument constructor searches the activity window's
 * decor view, so the content view must already be set when it runs. Each lookup names its field in
 * the failure message. unbind may run only once per binding.
 */
package com.welnelix.umindsleep.activity.clock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnelix.umindsleep.R;
import com.welnelix.umindsleep.view.RecordView;
import com.welnelix.umindsleep.view.TitleBarLayout;

public class SelectRingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which also marks the binding as
   * already released.
   */
  private SelectRingActivity target;

  public SelectRingActivity_ViewBinding(SelectRingActivity target) {
    // Uses the whole window's view tree as the search root, so every id below must be present in
    // the layout inflated by then.
    this(target, target.getWindow().getDecorView());
  }

  public SelectRingActivity_ViewBinding(SelectRingActivity target, View source) {
    this.target = target;

    // Each lookup throws at bind time, quoting the field description, when the id is absent or the
    // view is not of the given class. Removing or retyping one of these ids in the layout
    // therefore fails here rather than at first use.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TitleBarLayout.class);
    target.rcvRingList = Utils.findRequiredViewAsType(source, R.id.ring_list, "field 'rcvRingList'", RecyclerView.class);
    target.revRecordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'revRecordList'", RecyclerView.class);
    target.audioButton = Utils.findRequiredViewAsType(source, R.id.recording_button, "field 'audioButton'", RecordView.class);
    target.auditionIv = Utils.findRequiredViewAsType(source, R.id.iv_audition, "field 'auditionIv'", ImageView.class);
    target.cancelRecord = Utils.findRequiredViewAsType(source, R.id.cancel_rebtn, "field 'cancelRecord'", ImageView.class);
    target.confirmRecord = Utils.findRequiredViewAsType(source, R.id.confirm_rebtn, "field 'confirmRecord'", ImageView.class);
    target.recordName = Utils.findRequiredViewAsType(source, R.id.record_named, "field 'recordName'", EditText.class);
    target.deleteRecord = Utils.findRequiredViewAsType(source, R.id.delete_record, "field 'deleteRecord'", TextView.class);
    target.saveRecord = Utils.findRequiredViewAsType(source, R.id.save_record, "field 'saveRecord'", TextView.class);
    target.recordingLinearLayout = Utils.findRequiredViewAsType(source, R.id.recording, "field 'recordingLinearLayout'", LinearLayout.class);
    target.recordedLinearLayout = Utils.findRequiredViewAsType(source, R.id.recorded, "field 'recordedLinearLayout'", LinearLayout.class);
    target.recordedSaveLinearLayout = Utils.findRequiredViewAsType(source, R.id.recordedSave, "field 'recordedSaveLinearLayout'", LinearLayout.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.countTv, "field 'countTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectRingActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above, using the local copy
    // for the rest of the method.
    this.target = null;

    // Nulling every field drops the activity's references to these views once unbinding is done.
    target.topBar = null;
    target.rcvRingList = null;
    target.revRecordList = null;
    target.audioButton = null;
    target.auditionIv = null;
    target.cancelRecord = null;
    target.confirmRecord = null;
    target.recordName = null;
    target.deleteRecord = null;
    target.saveRecord = null;
    target.recordingLinearLayout = null;
    target.recordedLinearLayout = null;
    target.recordedSaveLinearLayout = null;
    target.countTv = null;
  }
}
