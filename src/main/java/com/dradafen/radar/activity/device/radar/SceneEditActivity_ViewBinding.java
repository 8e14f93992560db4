/*
 * Wires SceneEditActivity to its layout. Each required view is looked up in the source view, cast
 * to the field's type and stored on the target, and the clickable ones also get a debounced
 * listener that forwards to the single target.onClick. The view references kept in fields exist
 * only so unbind can detach those listeners. The two-argument constructor does all the work;
 * unbind undoes it once and then refuses a second call.
 */
package com.dradafen.radar.activity.device.radar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.radar.R;
import com.dradafen.radar.ui.DeviceSettingItem;

/**
 * Binds SceneEditActivity's views and click handlers. The raw id in its @OnClick names no view of the layout, so it
 * is left unbound.
 */
public class SceneEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, which is how a repeated unbind is
   * detected.
   */
  private SceneEditActivity target;
  /**
   * The eleven clickable views, kept so unbind can remove their listeners; the target's fields are
   * cleared separately.
   */
  private View viewSiName;
  private View viewSiIcon;
  private View viewPtvLightSave;
  private View viewSiSleep;
  private View viewPtvLight2Save;
  private View viewSiSleep2;
  private View viewPtvLight3Save;
  private View viewPtvCwSave;
  private View viewSiOpenSpeed;
  private View viewSiCloseSpeed;
  private View viewBtDelete;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the first required lookup throws.
   */
  public SceneEditActivity_ViewBinding(SceneEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneEditActivity_ViewBinding(final SceneEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description if the id is missing
    // from source, so a layout without si_name fails here, not later.
    view = Utils.findRequiredView(source, R.id.si_name, "field 'siName' and method 'onClick'");
    // castView checks the type and throws if the view is not a DeviceSettingItem.
    target.siName = Utils.castView(view, R.id.si_name, "field 'siName'", DeviceSettingItem.class);
    viewSiName = view;
    // Debounced: after a tap, further taps are dropped until a re-enable posted to the main thread
    // runs. The enabled flag is shared by every DebouncingOnClickListener, so a tap on another
    // bound view in that window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view calls the same onClick with the clicked view, so the activity must
        // tell them apart by view id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_icon, "field 'siIcon' and method 'onClick'");
    target.siIcon = Utils.castView(view, R.id.si_icon, "field 'siIcon'", DeviceSettingItem.class);
    viewSiIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler go through findRequiredViewAsType, which does the lookup and
    // the cast in one step and throws the same way.
    target.itemLine3 = Utils.findRequiredViewAsType(source, R.id.item_line3, "field 'itemLine3'", TextView.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", SeekBar.class);
    target.ptvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'ptvLight'", TextView.class);
    // Save view of the first light group (sbLight, ptvLight), bound like siName and siIcon above.
    view = Utils.findRequiredView(source, R.id.ptv_light_save, "field 'ptvLightSave' and method 'onClick'");
    target.ptvLightSave = Utils.castView(view, R.id.ptv_light_save, "field 'ptvLightSave'", TextView.class);
    viewPtvLightSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // siSleep and siSleep2 are separate rows; each gets its own listener and its own kept view.
    view = Utils.findRequiredView(source, R.id.si_sleep, "field 'siSleep' and method 'onClick'");
    target.siSleep = Utils.castView(view, R.id.si_sleep, "field 'siSleep'", DeviceSettingItem.class);
    viewSiSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.itemLine = Utils.findRequiredViewAsType(source, R.id.item_line, "field 'itemLine'", TextView.class);
    // sbLight2, ptvLight2 and ptvLight2Save form the second light group, bound like sbLight,
    // ptvLight and ptvLightSave.
    target.sbLight2 = Utils.findRequiredViewAsType(source, R.id.sb_light2, "field 'sbLight2'", SeekBar.class);
    target.ptvLight2 = Utils.findRequiredViewAsType(source, R.id.ptv_light2, "field 'ptvLight2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ptv_light2_save, "field 'ptvLight2Save' and method 'onClick'");
    target.ptvLight2Save = Utils.castView(view, R.id.ptv_light2_save, "field 'ptvLight2Save'", TextView.class);
    viewPtvLight2Save = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rlLight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.si_sleep2, "field 'siSleep2' and method 'onClick'");
    target.siSleep2 = Utils.castView(view, R.id.si_sleep2, "field 'siSleep2'", DeviceSettingItem.class);
    viewSiSleep2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.itemLine2 = Utils.findRequiredViewAsType(source, R.id.item_line2, "field 'itemLine2'", TextView.class);
    // Third light group, same pattern with sbLight3, ptvLight3 and ptvLight3Save.
    target.sbLight3 = Utils.findRequiredViewAsType(source, R.id.sb_light3, "field 'sbLight3'", SeekBar.class);
    target.ptvLight3 = Utils.findRequiredViewAsType(source, R.id.ptv_light3, "field 'ptvLight3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ptv_light3_save, "field 'ptvLight3Save' and method 'onClick'");
    target.ptvLight3Save = Utils.castView(view, R.id.ptv_light3_save, "field 'ptvLight3Save'", TextView.class);
    viewPtvLight3Save = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Layout containers get no listener, so no view is kept for them here and unbind only clears
    // their fields.
    target.rlLight2 = Utils.findRequiredViewAsType(source, R.id.rl_light2, "field 'rlLight2'", RelativeLayout.class);
    target.rlCw = Utils.findRequiredViewAsType(source, R.id.rl_cw, "field 'rlCw'", RelativeLayout.class);
    target.rlLight3 = Utils.findRequiredViewAsType(source, R.id.rl_light3, "field 'rlLight3'", RelativeLayout.class);
    target.ptvCw = Utils.findRequiredViewAsType(source, R.id.ptv_cw, "field 'ptvCw'", TextView.class);
    // sbCw is bound further down; these lookups do not depend on each other, so their order is
    // free.
    view = Utils.findRequiredView(source, R.id.ptv_cw_save, "field 'ptvCwSave' and method 'onClick'");
    target.ptvCwSave = Utils.castView(view, R.id.ptv_cw_save, "field 'ptvCwSave'", TextView.class);
    viewPtvCwSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The open and close speed rows are clickable settings items, like siName.
    view = Utils.findRequiredView(source, R.id.si_open_speed, "field 'siOpenSpeed' and method 'onClick'");
    target.siOpenSpeed = Utils.castView(view, R.id.si_open_speed, "field 'siOpenSpeed'", DeviceSettingItem.class);
    viewSiOpenSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_close_speed, "field 'siCloseSpeed' and method 'onClick'");
    target.siCloseSpeed = Utils.castView(view, R.id.si_close_speed, "field 'siCloseSpeed'", DeviceSettingItem.class);
    viewSiCloseSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.sbCw = Utils.findRequiredViewAsType(source, R.id.sb_cw, "field 'sbCw'", SeekBar.class);
    // The delete button gets the last listener set here; if any earlier lookup threw, the target
    // is left only partly bound.
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onClick'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    viewBtDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Must be called at most once; afterwards the target holds none of these views.
   */
  @Override
  public void unbind() {
    SceneEditActivity target = this.target;
    // Clearing this.target before anything else makes a second call throw here instead of touching
    // stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so the activity no longer holds the views; using one afterwards
    // gives a NullPointerException.
    target.siName = null;
    target.siIcon = null;
    target.itemLine3 = null;
    target.sbLight = null;
    target.ptvLight = null;
    target.ptvLightSave = null;
    target.siSleep = null;
    target.itemLine = null;
    target.sbLight2 = null;
    target.ptvLight2 = null;
    target.ptvLight2Save = null;
    target.rlLight = null;
    target.siSleep2 = null;
    target.itemLine2 = null;
    target.sbLight3 = null;
    target.ptvLight3 = null;
    target.ptvLight3Save = null;
    target.rlLight2 = null;
    target.rlCw = null;
    target.rlLight3 = null;
    target.ptvCw = null;
    target.ptvCwSave = null;
    target.siOpenSpeed = null;
    target.siCloseSpeed = null;
    target.tvTip = null;
    target.llView = null;
    target.ivIcon = null;
    target.sbCw = null;
    target.btDelete = null;

    // Listeners are removed from the kept views, so a click arriving after unbind no longer
    // reaches the released target.
    viewSiName.setOnClickListener(null);
    viewSiName = null;
    viewSiIcon.setOnClickListener(null);
    viewSiIcon = null;
    viewPtvLightSave.setOnClickListener(null);
    viewPtvLightSave = null;
    viewSiSleep.setOnClickListener(null);
    viewSiSleep = null;
    viewPtvLight2Save.setOnClickListener(null);
    viewPtvLight2Save = null;
    viewSiSleep2.setOnClickListener(null);
    viewSiSleep2 = null;
    viewPtvLight3Save.setOnClickListener(null);
    viewPtvLight3Save = null;
    viewPtvCwSave.setOnClickListener(null);
    viewPtvCwSave = null;
    viewSiOpenSpeed.setOnClickListener(null);
    viewSiOpenSpeed = null;
    viewSiCloseSpeed.setOnClickListener(null);
    viewSiCloseSpeed = null;
    viewBtDelete.setOnClickListener(null);
    viewBtDelete = null;
  }
}
