/*
 * Describes a playable video by its path and title; extending Serializable lets instances be
 * serialized.
 */
package com.solsarex.player.bean;

import java.io.Serializable;

public interface IVideoInfo extends Serializable {
    String getVideoPath();
    String getVideoTitle();

}
