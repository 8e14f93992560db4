/*
 * Static helpers that answer UI questions about homes, rooms, devices and groups. They read the
 * singleton data managers, SpData and the manifest registry, and turn the results into localized
 * strings, icon ids or HTML snippets for screens. Device state text is built in layers:
 * isDeviceOnLine decides online status from the manifest and the model, then getDeviceStateHint
 * picks offline, online or per-product on/off text. The class also holds input checks that show a
 * toast on rejection, random id generators for mesh setup, picker value lists and view utilities.
 * switchHome runs its reload steps in a fixed order when the user changes home.
 */
package com.dradafen.radar.common.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.dradafen.radar.App;
import com.dradafen.radar.R;
import com.dradafen.radar.common.BitUtil;
import com.dradafen.radar.common.event.EventMsgObjFactory;
import com.dradafen.radar.common.manifest.AbstractDeviceManifest;
import com.dradafen.radar.common.manifest.BaseDeviceManifest;
import com.dradafen.radar.common.manifest.Key8ControlManifest;
import com.dradafen.radar.common.manifest.ManifestManager;
import com.dradafen.radar.common.manifest.RadarLight2Manifest;
import com.dradafen.radar.common.manifest.RadarLightManifest;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.config.MqttInfo;
import com.dradafen.radar.iot.mesh.MeshManager;
import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupDevice;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;
import com.dradafen.radar.manager.DeviceDataManager;
import com.dradafen.radar.manager.GroupDataManager;
import com.dradafen.radar.manager.HomeDataManager;
import com.dradafen.radar.manager.RoomDataManager;
import com.dradafen.radar.manager.SpData;
import com.telink.ble.mesh.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AppHelper {
    public static final String TAG = "AppHelper";

    public static boolean isDebug() {
        return true;
    }

    public static final int VERSION_TYPE_RELEASE = 1; //正式版本
    public static final int VERSION_TYPE_TEST = 2; // 测试
    public static final int VERSION_TYPE_APP = 3; // 用户

    // 时间解析格式化
    public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS"); //精确到毫秒

    // 动作 全
    public static final int ACTION_TYPE_ALL = 6;
    // 动作 HSL
    public static final int ACTION_TYPE_HSL = 4;
    // 动作 HSLS
    public static final int ACTION_TYPE_HSLS = 5;
    // 动作 亮度
    public static final int ACTION_TYPE_LIGHTNESS = 1;
    // 动作 饱和度
    public static final int ACTION_TYPE_SATUATION = 2;
    // 动作 速度
    public static final int ACTION_TYPE_SPEED = 3;
    // 动作 色温
    public static final int ACTION_TYPE_TEMP = 7;
    // 节能开 （渐变配置）
    public static final int ACTION_TYPE_SLOW_ON = 8;
    // 节能关 （渐变配置）
    public static final int ACTION_TYPE_SLOW_OFF = 9;

    // 删除设备--删除中
    public static final int DEVICE_STATE_DELETE_ING = 3;
    // 删除设备--失败
    public static final int DEVICE_STATE_DELETE_FAILED = 4;

    // 获取房间名称
    public static String getRoomName(int id){
        return RoomDataManager.getInstance().getRoomNameForId(id);
    }

    // 获取当前家庭id
    public static int getCurrentHomeId(){
        // Read from SpData preferences, while getCurrentHomeName and getNetKey read
        // HomeDataManager's current home object instead.
        return SpData.getInstance().getHomeId();
    }

    // 获取当前家庭名称
    public static String getCurrentHomeName(){
        HomeModel homeCurrent = HomeDataManager.getInstance().getHomeCurrent();
        if (homeCurrent!=null){
            return homeCurrent.getHomeName();
        }else{
            // With no current home the result is an empty string rather than null, so callers can
            // display it directly.
            return "";
        }
    }

    // 获取当前房间是默认房间
    public static boolean isDefaultRoom(int rId){
        // A room is the default only when its id equals the default room id stored in SpData;
        // getRoomFromHomeStr subtracts one room from each home's count for this room.
        return SpData.getInstance().getDefaultRoomId() == rId;
    }

    // 获取设备名称
    public static String getDeviceName(DeviceModel device){
        return device.getDeviceName();
    }

    // 设备在线状态
    public static boolean isDeviceOnLine(DeviceModel device) {
        if (device!=null){
            // The manifest found by product id decides the special case; with no manifest the
            // model's own online flag is used.
            AbstractDeviceManifest deviceManifest = ManifestManager.getInstance().getManifest(device.getProductId());
            // Remote controls count as online whatever the model flag says, so they also count
            // toward the online total in getGroupStateDescription.
            if (deviceManifest!=null && deviceManifest.isRemoteControlDevice()){
                //遥控器没有状态 默认蓝牙在线
                return true;
            }
            return device.isOnline();
        }else{
            return false;
        }
    }

    /**
     * 根据不同产品id 获取卡片图标 设备和群组不同分支
     *
     * @param type 卡片类型 设备(2) 其余为分组
     */
    public static int getDeviceCardIcon(String pid,boolean isOnline,int type){
        int deviceIcon;
        // Type 2 selects the device icon table; any other value, such as a group card type, uses
        // the group icon table.
        if (type==2){
            deviceIcon = ManifestManager.getInstance().getDeviceIcon(pid);
        }else{
            deviceIcon = ManifestManager.getInstance().getGroupIcon(pid);
        }
        return deviceIcon;
    }

    public static int getDeviceCardStateIcon(String id,boolean isOnline){
        return 0;
    }

    public static AbstractDeviceManifest getDeviceManifest(String pid){
        return ManifestManager.getInstance().getManifest(pid);
    }
    
    // 格式化字符串String
    public static String format(Locale locale, String format, int args) {
       // A bad pattern or an argument mismatch is printed and the raw pattern is returned, so a
       // broken translation shows its placeholder text instead of crashing.
       try{
           return String.format(locale, format, args);
       }catch (Exception e){
           e.printStackTrace();
       }
        return format;
    }
    
    // 判断是否是Mesh device
    public static boolean isBleMeshDevice(DeviceModel device){
        return device.isMeshDevice();
    }

    //设备状态描述
    public static String getDeviceStateHint(String pid,boolean isOnOff,boolean isOnLine) {
        int meshDeviceStateDes;
        // Offline takes precedence over every other input, and the manifest is not consulted.
        if (!isOnLine){
            //设备离线 直接返回离线状态描述
            meshDeviceStateDes = R.string.device_power_offline;
            return App.getApp().getString(meshDeviceStateDes);
        }
        //设备在线 确认不同开关状态
        BaseDeviceManifest deviceManifest = getDeviceManifest(pid);
        // A product id with no manifest falls back to the plain online text.
        if (deviceManifest==null){
            return App.getApp().getString(R.string.device_power_online);
        }
        // Only single-switch products with on/off support get per-state text; a product with two
        // switches shows the online text whatever isOnOff is.
        if (deviceManifest.getDeviceConfig().isHaveOnOff()&& deviceManifest.getDeviceConfig().getDeviceSwitchNum()==1){
            //设备支持开关 单控
            if (isOnOff){
                int deviceOpenHint = ManifestManager.getInstance().getDeviceOpenHint(pid);
                // A hint id of 0 returns an empty string instead of passing 0 to getString.
                if (deviceOpenHint==0){
                    return "";
                }else{
                    meshDeviceStateDes = deviceOpenHint;
                }
            }else{
                int deviceCloseHint = ManifestManager.getInstance().getDeviceCloseHint(pid);
                if (deviceCloseHint==0){
                    return "";
                }else{
                    meshDeviceStateDes = deviceCloseHint;
                }
            }
            return App.getApp().getString(meshDeviceStateDes);
        }else{
            //设备不支持开关 多控 直接返回在线
            meshDeviceStateDes = R.string.device_power_online;
            return App.getApp().getString(meshDeviceStateDes);
        }
    }

    public static int getColor(int colorRes) {
        return App.getApp().getResources().getColor(colorRes);
    }

    public static boolean isBleMeshGroup(GroupModel group) {
        return group.isMeshGroup();
    }

    public static List<DeviceModel> getDevicesInGroup(GroupModel group) {
        List<DeviceModel> list = new ArrayList<>();
        if (group.getGroupDeviceList()!=null){
            for (GroupDevice groupDevice : group.getGroupDeviceList()) {
                // The lookup result for each member id is added as-is, so the list has one entry
                // per member in member order; getGroupStateDescription skips null entries.
                list.add(DeviceDataManager.getInstance().getDeviceForId(groupDevice.getDid()));
            }
        }
        return list;
    }

    // 分组设备数量描述：成员数与在线数
    public static String getGroupStateDescription(GroupModel group) {
        int online = 0;
        for (DeviceModel device : getDevicesInGroup(group)) {
            if (device != null && isDeviceOnLine(device)) {
                online++;
            }
        }
        // The first argument is the full member count, including members whose lookup failed, and
        // the second counts found members that isDeviceOnLine accepts. For example, members A
        // online, B an offline remote control and C offline give 3 and 2.
        return App.getApp().getString(R.string.group_state_description, group.getGroupDeviceList().size(), online);
    }

    public static boolean isBleMeshDevice(int id) {
        // Unlike the DeviceModel overload, this looks the device up by id first.
        return DeviceDataManager.getInstance().getDeviceForId(id).isMeshDevice();
    }

    public static String getOfflineString(String text){
        // The red tag is HTML markup, so it only shows as colour where the string is rendered as
        // HTML.
        return getRedString("[" + App.getApp().getString(R.string.device_status_offline) + "]") + text;
    }

    public static String getRedString(String text){
        return "<font color='red'>" + text + "</font>";
    }
    /**
     * 检查网络是否可用
     */
    public static boolean checkNetConnect(Context context) {
        if (context != null) {
            //获取手机所有连接管理对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取NetworkInfo对象
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            //判断网络是否连接
            if (netInfo != null) {
                return netInfo.isAvailable();
            }
        }
        // Reached only with a null context or no active network; an active but unavailable network
        // returns false above without this toast.
        ToastUtils.show(R.string.global_tip_network_error);
        return false;
    }

    /**
     * 截取字符串
     *
     * @param startIndex 索引包括
     * @param endIndex   索引不包括，为0时截取到末尾
     */
    public static String getSubHexString(String s, int startIndex, int endIndex) {
        // Null, empty and whitespace-only input all yield "".
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) return "";
        if (startIndex < 0 || endIndex > s.trim().length()) {
            return "";
        }
        // An endIndex of 0 means "to the end": ("A1B2C3", 2, 4) gives "B2" and ("A1B2C3", 2, 0)
        // gives "B2C3".
        return s.substring(startIndex, endIndex == 0 ? s.length() : endIndex);
    }

    //判断密码格式是否正确
    public static boolean checkPasswordFormat(String pwd) {
        // Returns true when the password is rejected (empty, or length outside 6 to 16) after
        // showing a toast; false means it is accepted. For example, "abc12" has 5 characters and
        // gives true.
        if (pwd.isEmpty()) {
            ToastUtils.show(App.getApp().getString(R.string.global_tip_pwd_not_null));
            return true;
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.show(App.getApp().getString(R.string.global_tip_pwd_cannot_less_six));
            return true;
        }
        return false;
    }

    //判断帐号格式是否正确
    public static boolean checkAccountFormat(String account) {
        // Same convention as checkPasswordFormat: true means rejected and a toast has been shown.
        // A non-empty account must also pass isPhoneSimple.
        if (account.isEmpty()) {
            ToastUtils.show(App.getApp().getString(R.string.global_tip_account_not_null));
            return true;
        }
        if (!isPhoneSimple(account)) {
            ToastUtils.show(App.getApp().getString(R.string.global_tip_wrong_phone_format));
            return true;
        }
        return false;
    }

    /**
     * 验证手机格式
     */
    public static boolean isPhoneSimple(String cellphone) {
        // Matches exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more
        // digits. A 12-digit string, or one starting "12", fails.
        return cellphone.matches("^[1][3-9][0-9]{9}$");
    }

    public static String getHomeSummary(int homeId) {
        // Counts every device the manager lists for the given home; the suffix is singular only
        // for exactly one device.
        int deviceCount = DeviceDataManager.getInstance().getDeviceListForHome(homeId).size();
        String deviceSuffix = getDeviceTranslate(deviceCount);
        String deviceDesc =deviceCount+App.getApp().getString(R.string.blank_space)+deviceSuffix;
        // The result is the room text, a slash, then the device count, a space and the device
        // word.
        return getRoomFromHomeStr(homeId) + "/" + deviceDesc;
    }

    public static String getRoomFromHomeStr(int id) {
        // Subtracting one removes the default room, so a home with 4 rooms reports 3, and an empty
        // room list would report -1.
        int roomCount = RoomDataManager.getInstance().getRoomList(id).size()-1;//去除默认房间数量
        String  roomTranslate = getRoomTranslate(roomCount);
        // The room string acts as a format pattern with the count as its single int argument;
        // Locale.ENGLISH keeps Western digits.
        return AppHelper.format(Locale.ENGLISH, roomTranslate, roomCount);
    }

    // 检测设备是否适配
    public static boolean isBleDevice(String productId) {
        try {
            // 支持的蓝牙面板 开关
            if (productId.equals(RadarLightManifest.PID) || productId.equals(RadarLight2Manifest.PID) || productId.equals(Key8ControlManifest.PID)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 检测设备是否适配
    public static boolean isBleLight(String productId) {
        try {
            // 支持的蓝牙面板 开关
            if (productId.contains("0204002301") || productId.contains("0204002401")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取设备翻译后缀
    public static String getDeviceTranslate(int count) {
        String singular = App.getApp().getString(R.string.room_edit_page_select_suffix);
        String plural = App.getApp().getString(R.string.room_edit_page_select_suffix_multi);
        // Any count other than exactly 1, including 0, takes the plural form.
        return count != 1 ? plural : singular;
    }

    //获取房间翻译后缀
    public static String getRoomTranslate(int count) {
        String singular = App.getApp().getString(R.string.detail_family_page_devicecount);
        String plural = App.getApp().getString(R.string.detail_family_page_devicecount_multi);
        return count != 1 ? plural : singular;
    }
    
    // 随机生成 mesh 网络 id
    public static int getRandomNetId() {
        // Math.random() is in [0,1), so the result is 1 + r*Integer.MAX_VALUE truncated to an int.
        // That gives a value from 1 to Integer.MAX_VALUE, never 0 or negative.
        return (int) (1 + Math.random() * (Integer.MAX_VALUE - 1 + 1));
    }

    public static String getNetId() {
        int netKeyId = getRandomNetId();
        // BitUtil converts the random id to bytes, which are written as hex with no separator; the
        // decimal id is logged below.
        String hexString = BitUtil.bytesToHexString(BitUtil.intToByteArray(netKeyId), "");
        LogUtil.d(TAG, "getNetId() called netKeyId = " + netKeyId);
        return hexString;
    }

    /**
     * 构造家庭房间基本数据
     */
    public static void buildNormalHome() {
        //保存家庭
        List<HomeModel> homeModels = HomeModel.build();
        // Homes are stored before rooms, and both lists come from the model classes' own build
        // factories.
        HomeDataManager.getInstance().updateHomeList(homeModels);
        //存储房间
        List<RoomModel> roomModels = RoomModel.build();
        RoomDataManager.getInstance().updateRoomList(roomModels);
    }

    public static int[] getSceneIconList() {
        return new int[]{
                R.mipmap.ic_garage_lamp_01,
                R.mipmap.ic_garage_lamp_02,
                R.mipmap.ic_garage_lamp_03,
                R.mipmap.ic_garage_lamp_04,
                R.mipmap.ic_garage_lamp_05,
                R.mipmap.ic_garage_lamp_06,
                R.mipmap.ic_garage_lamp_07,
                R.mipmap.ic_garage_lamp_08,
                R.mipmap.ic_garage_lamp_09,
                R.mipmap.ic_garage_lamp_10,
                R.mipmap.ic_garage_lamp_11,
                R.mipmap.ic_garage_lamp_12
        };
    }

    public static int getSceneIcon(int iconIndex) {
        // Icon indices are 1-based: 1 maps to ic_garage_lamp_01 and 12 to ic_garage_lamp_12. An
        // index of 0, a negative index or one above 12 falls back to the add-mode icon.
        if (iconIndex > 0 && iconIndex <= 12) {
            return getSceneIconList()[iconIndex - 1];
        } else {
            return R.mipmap.ic_cwdownlight_add_mode;
        }
    }

    public static String[] getSleepString() {
        // Index i holds 5*(i+1) seconds as text, from "5" at index 0 up to "1200" at index 239.
        String[] s = new String[240];
        //5-1200代表灯保持自己原来的状态时间条目，步进为5s，
        for (int i = 0; i < s.length; i++) {
            s[i] = "" + (5 * (i + 1));
        }
        return s;
    }

    public static String[] getSleep2String() {
        String[] s = new String[241];
        //00代表关闭，5-1200代表灯保持自己原来的状态时间条目，步进为5s，
        s[0] = App.getApp().getString(R.string.cmd_close);
        for (int i = 1; i < s.length; i++) {
            s[i] = "" + (5 * (i));
        }
        return s;
    }

    public static String[] getSpeedString() {
        // Five entries, "0" through "4", each equal to its own index.
        String[] s = new String[5];
        for (int i = 0; i < s.length; i++) {
            s[i] = "" + (1 * (i));
        }
        return s;
    }

    // 判断集合里有是否包含遥控器
    public static boolean haveRemoteControl() {
        for (DeviceModel device : DeviceDataManager.getInstance().getDeviceList()) {
            // Returns true as soon as any device in the manager's list has this fragment in its
            // product id; an empty list gives false.
            if (device.getProductId().contains("020C000301")){
                return true;
            }
        }
        return false;
    }

    public static String getStrongString(String str) {
        return "<strong>" + str +
                "</strong>";
    }

    public static int getNetKey() {
        HomeModel home = HomeDataManager.getInstance().getHomeCurrent();
        if (home != null) {
            // The current home's network key is narrowed to int with a cast; with no current home
            // the result is 0.
            return (int) home.getNetworkKey();
        }
        return 0;
    }

    // 设置View旋转动画
    public static void startRotate(ImageView imageView,int duration){
        // A full turn pivoting at the view's centre (0.5 of its own width and height); the linear
        // interpolator keeps the speed constant within each repeat.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360
                , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(duration);//设置动画持续时间
        // Infinite repeat keeps the spin going until the animation is cleared or replaced on the
        // view.
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        imageView.setAnimation(rotateAnimation);
    }

    public static void showDeviceSelection(TextView tvDeviceControlSelectNum, TextView tvSelect, int selectedNum, boolean selectAll) {
        // Uses a literal format string with %d for the selected count rather than a string
        // resource.
        tvDeviceControlSelectNum.setText(String.format("已选择%d个设备",selectedNum));
        tvSelect.setText(selectAll ? R.string.main_page_unselect_all : R.string.main_page_select_all);
        Drawable drawable = App.getApp().getResources().getDrawable(selectAll ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // its minimum size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSelect.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 本地自己随机生成区间：[10, 700)
     */
    public static int getAppMeshAddress() {
        int min = 10;
        int max = 700;
        // Computes Math.random()*690 + 10 and truncates it. For example, r = 0.5 gives 355, and
        // the largest possible value is 699.
        return (int) (Math.random() * (max - min) + min);
    }

    //获取升级固件路劲
    public static String getOtaPath(String fileName){
        // Passing null selects the app's top-level external files directory; the file name is
        // appended after a slash.
        return App.getApp().getExternalFilesDir(null).getPath() + "/" + fileName;
    }
    //获取链接地址的链接组地址
    public static int getLinkGroupAddress() {
        return 0xD000;
    }

    // 设备同时联动组的数量最多8个
    public static int getGroupMax() {
        return 8;
    }

    // 最大支持成员
    public static int getLinkGroupDeviceMax() {
        return 32;
    }

    // 路口组 单群组 支持最大20个设备
    public static int getRoadGroupDeviceMax() {
        return 20;
    }

    // 获取 组类型 描述
    public static String getGroupTypeName(int type) {
        // Types 4 and 5 get their own labels; every other value, including unknown ones, gets the
        // ordinary-group label.
        switch (type) {
            case 4:
                return "联动组";
            case 5:
                return "路口组";
        }
        return "普通组";
    }

    // App 切换家庭 统一入口
    public static void switchHome(HomeModel home) {
        // Order matters here. The home and its mesh switch first, then rooms, groups and devices
        // reload; reconciliation runs once both groups and devices are loaded, and the refresh
        // event is posted last.
        HomeDataManager.getInstance().switchHome(home);
        MeshManager.getInstance().switchMesh(home.getMeshInfo());

        RoomDataManager.getInstance().initDBRoom();
        GroupDataManager.getInstance().initDBGroup();
        DeviceDataManager.getInstance().initDBDevice();

        //矫正组&设备 数据
        GroupDataManager.getInstance().checkDeviceData();

        // 切换家庭统一发出刷新信号
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(10006));
    }

    // 禁用所有子控件  除 辅助功能
    public static void disableSubControls(ViewGroup viewGroup) {
        // Spinner and ListView are disabled as a whole without visiting their children; other
        // containers are recursed into. EditText is made non-clickable as well as disabled,
        // Buttons are only disabled, and any other leaf view is left unchanged.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (child instanceof Spinner) {
                    child.setClickable(false);
                    child.setEnabled(false);
                } else if (child instanceof ListView) {
                    child.setClickable(false);
                    child.setEnabled(false);
                } else {
                    disableSubControls((ViewGroup) child);
                }
            } else if (child instanceof EditText) {
                child.setEnabled(false);
                child.setClickable(false);
            } else if (child instanceof Button) {
                child.setEnabled(false);
            }
        }
    }

    public static MqttInfo getMqttInfo(boolean useTestObj) {
        // Each call builds a new MqttInfo from fixed address, port and credential fields.
        MqttInfo objMqtt = new MqttInfo();
        objMqtt.setAddr("203.0.113.10");
        objMqtt.setPort("8883");
        objMqtt.setUsername("YOUR_MQTT_USERNAME");
        objMqtt.setPassword("YOUR_MQTT_PASSWORD");
        return objMqtt;
    }

    public static boolean isRTLLayout() {
        // The direction comes from the default locale, not from any view's resolved layout
        // direction.
        return (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL);
    }
}
