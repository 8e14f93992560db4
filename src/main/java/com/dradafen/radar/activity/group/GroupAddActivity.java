/*
 * Screen for creating a device group or editing the members of an existing one, picking devices on
 * one of two pager tabs. initVariables reads the start extras, builds the tabs and shows the mesh
 * connection state; EventBus events from the mesh layer keep that state bar current. Tapping the
 * menu button reads the selection from whichever tab is showing and either creates a group or
 * sends per-device add/remove changes through MeshManager. The MeshManager callback saves the
 * result, posts an EventGroup, shows a toast and closes the screen.
 */
package com.dradafen.radar.activity.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.app.GroupHelper;
import com.dradafen.radar.common.event.EventGroup;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.event.EventMsgObject;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.fragment.SearchDeviceFragment;
import com.dradafen.radar.fragment.SelectDeviceFragment;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.mesh.MeshSubscribe;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.DeviceSettingItem;
import com.dradafen.radar.ui.NoScrollViewPager;
import com.dradafen.radar.ui.dialog.AlertEditDialog;
import com.dradafen.radar.ui.tablayout.TabLayout;
import com.telink.ble.mesh.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupAddActivity extends BaseActionActivity {

	@BindView(R.id.tb_title)
	TextView tbTitle;
	@BindView(R.id.si_name)
	DeviceSettingItem siName;
	@BindView(R.id.tab_title)
	TabLayout tabTitle;
	@BindView(R.id.vp_view)
	NoScrollViewPager vpView;
	@BindView(R.id.tv_state)
	TextView tvState;
	@BindView(R.id.iv_state)
	ImageView ivState;
	@BindView(R.id.rl_state)
	RelativeLayout rlState;

	/**
	 * Page order is fixed: index 0 is the search tab and index 1 is the list tab, which
	 * getPageTitle and onClick both depend on.
	 */
	List<Fragment> fragments = new ArrayList<>();

	/**
	 * Zero means create mode; any other value is the id of the group being edited.
	 */
	int groupId;
	int curGroupType;
	/**
	 * Suffix for the default group name; it is written back to SpData only once a group has been
	 * created.
	 */
	int groupNameIndex;

	/**
	 * Matches characters from two supplementary-plane symbol ranges (written as surrogate pairs)
	 * and from U+2600 to U+27FF; showNameDialog rejects names that contain any of them.
	 */
	private Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(View.inflate(this, R.layout.activity_add_group, null));
		ButterKnife.bind(this);
		initBlackStatusBar();
		setTitleAndMenu("创建群组", "保存");
		registerEventBus();
	}

	@Override
	protected void initVariables() {

		curGroupType = getStartType();
		// The control-type extra carries the group id for this screen.
		groupId = getControlType();

		if (groupId == 0) {
			tbTitle.setText("创建" + AppHelper.getGroupTypeName(curGroupType));
			// The stored index plus one gives the next name, e.g. a stored 2 yields the type name
			// followed by 3.
			groupNameIndex = SpData.getInstance().getGroupNameIndex(curGroupType) + 1;
			siName.setItemContent(AppHelper.getGroupTypeName(curGroupType) + groupNameIndex);
		} else {
			tbTitle.setText("群组管理");
			// Editing keeps the group's existing name, so the name row is hidden.
			siName.setVisibility(View.GONE);
		}

		fragments.add(new SearchDeviceFragment());
		fragments.add(new SelectDeviceFragment(groupId));
		FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "按键寻灯" : "列表添加";
			}
		};
		vpView.setAdapter(pagerAdapter);
		tabTitle.setupWithViewPager(vpView);
		vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Remembers the last tab so the next visit opens on it through setCurrentItem
				// below.
				SpData.getInstance().setGroupCurrent(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		vpView.setCurrentItem(SpData.getInstance().getGroupCurrent());
		vpView.setNoScroll(false);

		// 206: connected, 204: scanning
		initStateView(EventMsgObjFactory.createEventMsgObj(
				MeshManager.getInstance().isLogin() ? 206 : 204));
	}

	/**
	 * Branch order matters: code 201 wins even while Bluetooth is off, a disabled adapter outranks
	 * every later code, and codes 200/208 or an empty mesh hide the bar. Codes 205 and 206 have no
	 * early return but are the last branches anyway. A code that matches no branch, such as 202,
	 * leaves the bar visible with its previous text and icon.
	 */
	private void initStateView(EventMsgObject event) {
		LogUtil.d(TAG, "initStateView() called with: event = [" + event + "]");

		rlState.setVisibility(View.VISIBLE);
		if (event.what == 201) {
			tvState.setText("蓝牙正在开启...");
			ivState.setImageResource(R.drawable.shape_small_red);
			return;
		} else if (!BleManager.getInstance().isBlueEnable()) {
			tvState.setText("蓝牙未开启");
			ivState.setImageResource(R.drawable.shape_small_red);
			return;
		} else if (event.what == 208 ||
				event.what == 200 ||
				MeshManager.getInstance().isMeshEmpty()) {
			rlState.setVisibility(View.GONE);
			return;
		} else if (event.what == 207) {
			tvState.setText("连接断开");
			ivState.setImageResource(R.drawable.shape_small_red);
			// The connect/disconnect toast only appears when the user preference in SpData allows
			// it.
			if (SpData.getInstance().getConnectToast()) {
				ToastUtils.show("连接断开");
			}
			return;
		} else if (event.what == 204) {
			tvState.setText("正在扫描设备...");
			ivState.setImageResource(R.drawable.shape_small_yellow);
			return;
		} else if (event.what == 205) {
			tvState.setText("正在连接设备...");
			ivState.setImageResource(R.drawable.shape_small_yellow);
		} else if (event.what == 206) {
			tvState.setText("连接成功");
			if (SpData.getInstance().getConnectToast()) {
				ToastUtils.show("连接成功");
			}
			ivState.setImageResource(R.drawable.shape_small_green);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMsgObject event) {
		// Only connection-state codes reach the state bar; any other event is ignored here.
		switch (event.what) {
			case 201:
			case 202:
			case 204:
			case 205:
			case 206:
			case 207:
			case 208:
				initStateView(event);
				break;
		}
	}

	@OnClick({R.id.tb_menu, R.id.si_name})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tb_menu:
				Fragment fragment = fragments.get(vpView.getCurrentItem());

				// Create mode needs a device list, while edit mode needs only the membership
				// changes.
				if (groupId == 0) {
					List<DeviceModel> list = null;
					if (fragment instanceof SearchDeviceFragment) {
						list = ((SearchDeviceFragment) fragment).getSelectData();
					} else if (fragment instanceof SelectDeviceFragment) {
						// The list tab takes a boolean argument that the search tab's
						// getSelectData has no counterpart for.
						list = ((SelectDeviceFragment) fragment).getSelectData(true);
					}
					addGroup(list);
				} else {
					// Keyed by local device id and mapped to add or remove, so a device appears at
					// most once; if it were both selected and unselected, the later remove would
					// replace the add.
					Map<Integer, Integer> list = new HashMap<>();
					if (fragment instanceof SearchDeviceFragment) {
						SearchDeviceFragment deviceFragment = (SearchDeviceFragment) fragment;
						for (DeviceModel select : deviceFragment.getSelectData()) {
							// Only devices whose membership really changes are sent: selected
							// non-members are added and unselected members are removed.
							if (!GroupHelper.isInGroup(groupId, select.getDeviceId())) {
								list.put(select.getLocalDid(), MeshSubscribe.GROUP_SUB_ADD);
							}
						}

						for (DeviceModel select : deviceFragment.getUnselectData()) {
							if (GroupHelper.isInGroup(groupId, select.getDeviceId())) {
								list.put(select.getLocalDid(), MeshSubscribe.GROUP_SUB_DEL);
							}
						}
					} else {
						// Any page other than the search tab is treated as the list tab, which
						// builds the change map itself.
						list = ((SelectDeviceFragment) fragment).getUpdateList();
					}
					updateGroup(list);
				}

				break;
			case R.id.si_name:
				showNameDialog();
				break;
		}
	}

	/**
	 * Counts only additions against the cap and does not subtract removals, e.g. 18 members plus 3
	 * adds gives 21 however many devices are removed. Types 4 and 5 are the only capped types.
	 */
	private void updateGroup(Map<Integer, Integer> list) {
		GroupModel model = GroupDataManager.getInstance().getGroupForId(groupId);
		int addCount = 0;
		for (Integer value : list.values()) {
			if (value == MeshSubscribe.GROUP_SUB_ADD) {
				addCount++;
			}
		}
		int count = addCount + model.getGroupDeviceList().size();
		if (curGroupType == 4 && count > AppHelper.getLinkGroupDeviceMax()) {
			ToastUtils.show("联动组最大不超过32个设备");
			return;
		} else if (curGroupType == 5 && count > AppHelper.getRoadGroupDeviceMax()) {
			ToastUtils.show("路口组最大不超过20个设备");
			return;
		}

		showProgress(R.string.global_tip_saving);
		MeshManager.getInstance().updateGroup(list, model.getGroupLocalId(), new MeshSubscribe.OnGroupConfigListener() {
			@Override
			public void onConfig(List<MeshSubscribe.GroupSub> list, boolean isSuccess) {
				model.updateDeviceList(list);
				model.save();

				EventBus.getDefault().post(new EventGroup(3));
				dismissProgress();
				ToastUtils.show(isSuccess ? App.getApp().getString(R.string.global_tip_save_success) : "有部分设备保存失败，请重新试试~");
				finish();
			}

			@Override
			public void onProgress(int size, int current, boolean isSuccess) {
				// Progress text shows the current step out of the total, e.g. 3/10.
				updateProgressMsg("正在保存中..." + current + "/" + size);
			}
		});
	}

	/**
	 * Checks run in order: a non-blank name, then at least one device, then the type cap; the
	 * first failure shows a toast and nothing is sent.
	 */
	private void addGroup(List<DeviceModel> list) {
		String name = siName.getContent();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
			ToastUtils.show(R.string.global_enter_name_tip);
			return;
		}

		if (list == null || list.isEmpty()) {
			ToastUtils.show(R.string.device_countdown_select_device);
			return;
		}

		if (curGroupType == 4) {
			if (list.size() > AppHelper.getLinkGroupDeviceMax()) {
				ToastUtils.show("联动组最大不超过32个设备");
				return;
			}
		} else if (curGroupType == 5) {
			if (list.size() > AppHelper.getRoadGroupDeviceMax()) {
				ToastUtils.show("路口组最大不超过20个设备");
				return;
			}
		}

		showProgress(R.string.global_tip_saving, false);
		// The mesh group address comes from the per-type counter in SpData and is also the address
		// the new group is saved with.
		int address = SpData.getInstance().getGroupAddressIndex(curGroupType);
		MeshManager.getInstance().addGroup(list, address, new MeshSubscribe.OnGroupConfigListener() {

			@Override
			public void onConfig(List<MeshSubscribe.GroupSub> list, boolean isSuccess) {
				// The name counter advances after the mesh call finishes, even on partial failure,
				// so the next default name does not repeat this one.
				SpData.getInstance().setGroupNameIndex(curGroupType, groupNameIndex);
				GroupDataManager.getInstance().createGroup(name, address, list, curGroupType);

				// Event code 6 follows group creation, while updateGroup posts 3.
				EventBus.getDefault().post(new EventGroup(6));
				dismissProgress();
				ToastUtils.show(isSuccess ? App.getApp().getString(R.string.global_tip_save_success) : "有部分设备保存失败，请重新试试~");
				finish();
			}

			@Override
			public void onProgress(int size, int current, boolean isSuccess) {
				updateProgressMsg("正在保存中..." + current + "/" + size);
			}
		});

	}

	private void showNameDialog() {
		AlertEditDialog dialog = new AlertEditDialog(mContext, getString(R.string.global_enter_name_tip), siName.getContent());
		dialog.setClickOkCancel(false);
		// The dialog is dismissed only after the name passes both checks; a blank or matching name
		// keeps it open with a toast.
		dialog.setEditListener(new AlertEditDialog.onEditListener() {
			@Override
			public void onText(String name) {
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
					ToastUtils.show(R.string.global_enter_name_tip);
					return;
				}
				if (emoji.matcher(name).find()) {
					Toast.makeText(App.getApp(), "不能包含表情或者特殊字符", Toast.LENGTH_SHORT).show();
					return;
				}
				dialog.dismiss();
				// addGroup reads the name back from this row when saving.
				siName.setItemContent(name);
			}
		});
		dialog.setView(new EditText(mContext));
		dialog.show();
	}

	@Override
	protected void initListener() {

	}
}
