/*
 * Collects the options for drawing a polyline through chained setters, each of which returns the
 * same instance, so a caller can build the options in one expression and a renderer can read them
 * back through the getters. Points build up in one list that this object owns. The single-point
 * add skips a null point and the varargs add skips a null array, while setPoints replaces the
 * list's contents rather than the list itself. Every other value is stored as given with no
 * checks, and list-valued options keep the caller's list reference.
 */
package com.zendavo.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XPolylineOptions {

    /**
     * 线段上的点
     */
    private final List<LatLng> latLngs = new ArrayList<>();

    /**
     *线段的宽度
     */
    private float width;

    /**
     * 线条显示优先级
     */
    private float zIndex;

    /**
     * 纯色线段的颜色
     */
    private int color;

    /**
     * 彩色线段
     */
    private List<Integer> colors;

    /**
     * 普通纹理
     */
    private XBitmapDescriptor customTexture;

    /**
     * 虚线
     */
    private boolean isDottedLine;

    /**
     * The field starts as true, so texture use stays on until this is called with false.
     */
    public XPolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }

    private boolean useTexture = true;

    /**
     * 透明度
     */
    private float transparency = 1.0f;

    /**
     * Stored without a range check; the value is 1.0f until this is called.
     */
    public XPolylineOptions setTransparency(float transparency){
        this.transparency = transparency;
        return this;
    }

    public XPolylineOptions setDottedLine(boolean dottedLine) {
        isDottedLine = dottedLine;
        return this;
    }

    public XPolylineOptions add(LatLng latLng){
        if(latLng != null){
            latLngs.add(latLng);
        }
        return this;
    }

    /**
     * Every element of the array is added as given, so null entries inside it are kept, unlike the
     * single-point add, which drops a null.
     */
    public XPolylineOptions add(LatLng...latLngs){
        if(latLngs != null){
            this.latLngs.addAll(Arrays.asList(latLngs));
        }
        return this;
    }

    public XPolylineOptions width(float width){
        this.width = width;
        return this;
    }

    public XPolylineOptions zIndex(float zIndex){
        this.zIndex = zIndex;
        return this;
    }

    public XPolylineOptions color(int color){
        this.color = color;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getColors.
     */
    public XPolylineOptions colorValues(List<Integer> colors){
        this.colors = colors;
        return this;
    }

    private List<XBitmapDescriptor> customTextureList;

    public XPolylineOptions setCustomTexture(XBitmapDescriptor customTexture) {
        this.customTexture = customTexture;
        return this;
    }

    private List<Integer> customTextureIndexes;

    public XPolylineOptions setCustomTextureIndex(List<Integer> indexes) {
        this.customTextureIndexes = indexes;

        return this;
    }

    public XPolylineOptions setCustomTextureList(List<XBitmapDescriptor> textures) {
        this.customTextureList = textures;


        return this;
    }

    /**
     * Copies the points into the existing list. A null argument leaves the points unchanged.
     * Passing the list that getLatLngs returned does nothing, because clearing first would
     * otherwise empty the very list being copied.
     */
    public void setPoints(List<LatLng> points){

        if(points == null)return;
        if(latLngs == points)return;
        latLngs.clear();
        latLngs.addAll(points);
    }

    /**
     * Returns the internal list itself, so changes made through it alter these options.
     */
    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public float getWidth() {
        return width;
    }

    public float getzIndex() {
        return zIndex;
    }

    public int getColor() {
        return color;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public XBitmapDescriptor getCustomTexture() {
        return customTexture;
    }

    public List<Integer> getCustomTextureIndexes() {
        return customTextureIndexes;
    }

    public List<XBitmapDescriptor> getCustomTextureList() {
        return customTextureList;
    }

    public boolean isDottedLine() {
        return isDottedLine;
    }

    public boolean isUseTexture() {
        return useTexture;
    }

    public float getTransparency() {
        return transparency;
    }
}
