/*
 * Holds three values in a process-wide singleton for passing between screens: an edit group, a
 * current search type that starts at 2, and the product id of the device being added. The fields
 * are plain, so each getter returns whatever the last setter stored.
 */
package com.dradafen.radar.iot;

public class ViewDataHelper {
    private volatile static  ViewDataHelper instance = null;

    private ViewDataHelper (){
        searchCurrent = 2;
    }

    public static ViewDataHelper getInstance() {
        if (instance == null) {
            synchronized (ViewDataHelper.class) {
                if (instance == null) {
                    instance = new ViewDataHelper();
                }
            }
        }
        return instance;
    }

    int editGroup;

    public void setEditGroup(int group){
        this.editGroup = group;
    }

    public int getEditGroup() {
        return editGroup;
    }

    int searchCurrent;

    public void setSearchCurrent(int type){
        this.searchCurrent = type;
    }

    public int getSearchCurrent() {
        return searchCurrent;
    }

    String pid;

    public void setAddDevicePid(String pid){
        this.pid = pid;
    }

    public String getAddDevicePid() {
        return pid;
    }
}
