/*
 * A serializable type with no fields, so its instances carry no state.
 */
package com.dradafen.radar.common.manifest;

import java.io.Serializable;

public class WisdomActionBean implements Serializable {
}
