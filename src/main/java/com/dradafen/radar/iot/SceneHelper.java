/*
 * Keeps per-device lighting scenes as a JSON list in SpData, keyed by the dsn and groupIndex pair,
 * and builds default scenes for that list. getSceneList parses the stored list. updateScene and
 * deleteScene read that list, change one entry matched by id and write the whole list back through
 * save. Preset scenes take ids 1 to 5 from the build methods, while buildNormalModel(dsn,
 * groupIndex) takes the first free id from 6 to 12 through getSceneId. A single edit-scene slot
 * passes one SceneModel between callers.
 */
package com.dradafen.radar.iot;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradafen.radar.activity.device.radar.SceneModel;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.manager.SpData;

import java.util.ArrayList;
import java.util.List;

public class SceneHelper {

    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built instance.
     */
    private volatile static  SceneHelper instance = null;

    private SceneHelper (){

    }

    public static SceneHelper getInstance() {
        if (instance == null) {
            synchronized (SceneHelper.class) {
                if (instance == null) {
                    instance = new SceneHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Parses a new list on each call, so callers can change it without touching storage until save
     * runs; an empty or missing stored string gives an empty list.
     */
    public List<SceneModel> getSceneList(int dsn, int groupIndex){
        String sceneList = SpData.getInstance().getModelSceneList(dsn, groupIndex);
        List<SceneModel> sceneModelList =new ArrayList();
        if(!TextUtils.isEmpty(sceneList)){
            sceneModelList = GsonUtils.getGson().fromJson(sceneList,
                    new TypeToken<List<SceneModel>>() {
            }.getType());
        }
        return sceneModelList;
    }

    /**
     * Builds the five presets with ids 1 to 5. Each icon equals the id except the fifth, which
     * gets icon 10, matching index 5 in buildNormalModel(dsn, groupIndex, index). Nothing here is
     * stored.
     */
    public List<SceneModel> buildNormalList(int dsn, int groupIndex){
        List<SceneModel> sceneModelList = new ArrayList();
        String[] names = {"明亮模式", "经济模式", "节能模式", "常亮模式", "常灭模式"};
        SceneModel model;
        for (int i = 0; i < 5; i++) {
            int icon = i+1;
            if (i == 4) {
                icon = 10;
            }
            model = new SceneModel(i + 1, icon, names[i],
                    dsn,groupIndex);
            sceneModelList.add(model);
        }
        return sceneModelList;
    }

    /**
     * Builds a new custom scene with the same light values as preset 2 and the next free id. It
     * returns null when getSceneId finds ids 6 to 12 all taken, so callers must check for null.
     * The scene is not stored until updateScene is called with it.
     */
    public SceneModel buildNormalModel(int dsn, int groupIndex){
        int sceneId = getSceneId(dsn,groupIndex);
        if (sceneId == 0) {
            return null;
        }
        SceneModel sceneModel = new SceneModel();
        sceneModel.setName("自定义");
        sceneModel.setIcon(1);
        sceneModel.setReactionLum(85);
        sceneModel.setSleepTime(2);
        sceneModel.setSleepLum(20);
        sceneModel.setSleepTime2(0);
        sceneModel.setSleepLum2(20);
        sceneModel.setCloseSpeed(1);
        sceneModel.setOpenSpeed(0);
        sceneModel.setModelId(dsn);
        sceneModel.setModelType(groupIndex);
        sceneModel.setId(sceneId);
        sceneModel.setHid(AppHelper.getCurrentHomeId());
        return sceneModel;
    }

    /**
     * Rebuilds preset 1 to 5 with its fixed light values. An index above 5 keeps name slot 0 and
     * sets none of the light values, while an index of 0 or below makes names[index - 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    public SceneModel buildNormalModel(int dsn, int groupIndex, int index){

        SceneModel sceneModel = new SceneModel();
        String[] names = {"明亮模式", "经济模式", "节能模式", "常亮模式", "常灭模式"};
        int nameIndex = 0;
        if (index <= 5) {
            nameIndex = index - 1;
        }
        sceneModel.setName(names[nameIndex]);
        sceneModel.setIcon(index);
        sceneModel.setId(index);
        if(index == 1){
            sceneModel.setReactionLum(100);
            sceneModel.setSleepLum(30);
            sceneModel.setSleepTime(3);
            sceneModel.setSleepTime2(0);
            sceneModel.setSleepLum2(20);
            sceneModel.setCloseSpeed(1);
            sceneModel.setOpenSpeed(0);
        }
        else if(index == 2){
            sceneModel.setReactionLum(85);
            sceneModel.setSleepLum(20);
            sceneModel.setSleepTime(2);
            sceneModel.setSleepTime2(0);
            sceneModel.setSleepLum2(20);
            sceneModel.setCloseSpeed(1);
            sceneModel.setOpenSpeed(0);
        }
        else if(index == 3){
            sceneModel.setReactionLum(85);
            sceneModel.setSleepLum(20);
            sceneModel.setSleepTime(2);
            sceneModel.setSleepLum2(10);
            sceneModel.setSleepTime2(2);
            sceneModel.setCloseSpeed(1);
            sceneModel.setOpenSpeed(0);
        }
        else if(index == 4){
            sceneModel.setReactionLum(85);
            sceneModel.setSleepLum(0);
            sceneModel.setSleepTime(0);
            sceneModel.setSleepLum2(0);
            sceneModel.setSleepTime2(0);
            sceneModel.setCloseSpeed(0);
            sceneModel.setOpenSpeed(0);
        }
        else if(index == 5){
            sceneModel.setReactionLum(0);
            sceneModel.setSleepLum(0);
            sceneModel.setSleepTime(0);
            sceneModel.setSleepLum2(0);
            sceneModel.setSleepTime2(0);
            sceneModel.setCloseSpeed(0);
            sceneModel.setOpenSpeed(0);
            // The fifth preset replaces the icon taken from index with 10, as in buildNormalList.
            sceneModel.setIcon(10);
        }
        sceneModel.setModelId(dsn);
        sceneModel.setModelType(groupIndex);
        sceneModel.setHid(AppHelper.getCurrentHomeId());
        return sceneModel;
    }

    /**
     * Shared slot that is not persisted; it holds whatever scene the last setEditScene stored.
     */
    SceneModel editScene;

    public SceneModel getEditScene() {
        return editScene;
    }

    public void setEditScene(SceneModel editScene) {
        this.editScene = editScene;
    }

    /**
     * Scans candidate ids 6 through 12 and returns the first one that no stored scene uses, or 0
     * when all seven are taken. Example: stored ids 1, 6, 7 give 8, and an empty list gives 6.
     */
    public int getSceneId(int dsn, int groupIndex){
        int id = 0;
        List<SceneModel> sceneList = getSceneList(dsn,groupIndex);
        int idR = 6;
        while (idR < 13){
            boolean isHave = false;

            for(SceneModel sceneModel:sceneList){
                if(sceneModel.getId() == idR) {
                    isHave = true;
                    break;
                }
            }
            if(!isHave){
                id = idR;
                break;
            }
            idR++;
        }
        return id;
    }

    /**
     * Inserts or replaces by id inside the list chosen by the scene's own modelId and modelType,
     * so both must be set before calling. A new id is appended at the end, and a known id replaces
     * its entry in place.
     */
    public void updateScene(SceneModel sceneModel){
        List<SceneModel> sceneModelList = getSceneList(sceneModel.getModelId(), sceneModel.getModelType());
        int pos = -1;

        for(int i=0; i<sceneModelList.size(); i++){
            SceneModel m = sceneModelList.get(i);
            if(m.getId() == sceneModel.getId()){
                pos = i;
                break;
            }
        }

        if(pos == -1){
            sceneModelList.add(sceneModel);
        }
        else{
            sceneModelList.set(pos,sceneModel);
        }

        //save
        save(sceneModel.getModelId(), sceneModel.getModelType(), sceneModelList);
    }

    /**
     * Removes the first entry with the same id; when no entry matches, the unchanged list is still
     * written back.
     */
    public void deleteScene(SceneModel sceneModel){
        List<SceneModel> sceneModelList = getSceneList(sceneModel.getModelId(), sceneModel.getModelType());
        int pos = -1;
        for(int i=0; i<sceneModelList.size(); i++){
            SceneModel m = sceneModelList.get(i);
            if(sceneModel.getId() == m.getId()){
                pos = i;
                break;
            }
        }

        if(pos != -1){
            sceneModelList.remove(pos);
        }

        //save
        save(sceneModel.getModelId(), sceneModel.getModelType(), sceneModelList);
    }

    /**
     * Overwrites the stored string for this dsn and groupIndex with the serialized list; an empty
     * list is written as an empty JSON array.
     */
    private void save(int dsn, int groupIndex, List<SceneModel> sceneModelList){
        String json = GsonUtils.getGson().toJson(sceneModelList);
        SpData.getInstance().setModelSceneList(dsn, groupIndex, json);
    }
}
