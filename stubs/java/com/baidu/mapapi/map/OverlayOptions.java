// Replacement for the Baidu map SDK's overlay options (com.baidu.mapapi.map), written for this project.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
