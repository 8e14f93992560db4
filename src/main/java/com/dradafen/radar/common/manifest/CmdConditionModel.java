/*
 * Adds no members to BaseCmdModel; it is the element type of condition lists.
 */
package com.dradafen.radar.common.manifest;

public class CmdConditionModel extends BaseCmdModel {
}
