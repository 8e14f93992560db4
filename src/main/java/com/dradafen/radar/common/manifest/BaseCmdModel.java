/*
 * Serializable base of command models; cmdId is exposed only through a getter.
 */
package com.dradafen.radar.common.manifest;

import java.io.Serializable;

public class BaseCmdModel implements Serializable {

    protected String cmdId;

    public String getCmdId() {
        return cmdId;
    }
}
