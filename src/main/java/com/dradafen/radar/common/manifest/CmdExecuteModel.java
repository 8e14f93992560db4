/*
 * Adds no members to BaseCmdModel; it is the element type of execute lists.
 */
package com.dradafen.radar.common.manifest;

public class CmdExecuteModel extends BaseCmdModel {
}
