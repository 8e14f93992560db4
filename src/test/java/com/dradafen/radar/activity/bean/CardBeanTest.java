/*
 * Builds four cards, three devices and one group, with chosen sort numbers and creation times,
 * sorts them by CardBean's natural order and compares the card keys. The default room id saved in
 * SpData decides which of the two numbers a card is compared by, so the same cards sort two ways
 * depending on the roomId each CardBean is given. Keys are a letter for the kind and the id, so d1
 * and g1 stay distinct.
 */
package com.dradafen.radar.activity.bean;

import static org.junit.Assert.assertEquals;

import com.dradafen.radar.iot.model.DeviceModel;
import com.dradafen.radar.iot.model.GroupModel;
import com.dradafen.radar.manager.SpData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Cards sort by the saved position of their room kind (sortNum in the default room, unDefaultRoomSortNum elsewhere),
 * devices and groups together, then by creation time; the card key tells devices and groups apart.
 */
@RunWith(RobolectricTestRunner.class)
public class CardBeanTest {

    private static DeviceModel device(int id, int sortNum, int otherSortNum, long createTime) {
        DeviceModel d = new DeviceModel();
        d.setDeviceId(id);
        d.setSortNum(sortNum);
        d.setUnDefaultRoomSortNum(otherSortNum);
        d.setCreateTime(createTime);
        return d;
    }

    private static GroupModel group(int id, int sortNum, int otherSortNum, long createTime) {
        GroupModel g = new GroupModel();
        g.setGroupId(id);
        g.setSortNum(sortNum);
        g.setUnDefaultRoomSortNum(otherSortNum);
        g.setCreateTime(createTime);
        return g;
    }

    private static List<String> sortedKeys(int roomId) {
        // Worked order for the default room: sortNum gives g1=1, d2=2, d3=2, d1=3, and the d2/d3
        // tie falls to creation time, 50 before 200, giving g1, d3, d2, d1.
        List<CardBean> cards = new ArrayList<>(Arrays.asList(
                new CardBean(device(1, 3, 1, 100), roomId, 0),
                new CardBean(group(1, 1, 3, 300), roomId, 0),
                new CardBean(device(2, 2, 2, 200), roomId, 0),
                new CardBean(device(3, 2, 2, 50), roomId, 0)));
        Collections.sort(cards);
        List<String> keys = new ArrayList<>();
        for (CardBean card : cards) {
            keys.add(card.getCardKey());
        }
        return keys;
    }

    @Test
    public void defaultRoomSortsBySortNumOtherRoomsByTheirOwnNumber() {
        // Room 7 is made the default room, so cards built with roomId 7 compare by sortNum and
        // those built with 8 by unDefaultRoomSortNum.
        SpData.getInstance().setDefaultRoomId(7);
        assertEquals(Arrays.asList("g1", "d3", "d2", "d1"), sortedKeys(7));
        // For room 8 the other numbers apply: d1=1, then d3 and d2 tied at 2 and ordered by
        // creation time 50 before 200, then g1=3.
        assertEquals(Arrays.asList("d1", "d3", "d2", "g1"), sortedKeys(8));
    }
}
