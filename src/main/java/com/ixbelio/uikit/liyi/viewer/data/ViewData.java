package com.ixbelio.uikit.liyi.viewer.data;

/**
 * Where a picture sits on the page the viewer opens from (for its enter animation).
 */
public class ViewData {
}
