/*
 * Finds the point on a polyline nearest to a given point. The LatLng overload turns each vertex
 * into a pooled DPoint, with latitude as x and longitude as y, and hands them to the DPoint
 * overload. That overload walks consecutive vertex pairs and uses pointToSegDist to find the
 * nearest point on each segment. It keeps the segment with the smallest distance and returns its
 * start index together with that point. Distances are plain Euclidean values in degrees, not
 * distances over the earth's surface.
 */
package com.zendavo.api.utils;

import android.util.Pair;

import com.zendavo.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SpatialRelationUtil {

    /**
     * 计算点到折线的最近点,返回所在线段的起点下标和该点
     *
     * @param polyPoints
     * @param samplePoint
     */
    public static Pair<Integer,LatLng> calShortestDistancePoint(List<LatLng>polyPoints,LatLng samplePoint){

        // Any exception during conversion or search is printed and swallowed, so the caller gets
        // null instead.
        try{

            if (polyPoints == null || samplePoint == null
                    || polyPoints.size() == 0) {
                return null;
            }
            ArrayList<DPoint> dPoints = new ArrayList<>();

            int index = 0;
            // A vertex equal to the sample point ends the search at once with that vertex's index.
            // Conversion stops there, and the sample itself is returned rather than a projection.
            for(LatLng latLng : polyPoints){
                dPoints.add(DPoint.obtain(latLng.latitude,latLng.longitude));
                if(latLng.equals(samplePoint)){
                    return new Pair<>(index,samplePoint);
                }
                index++;
            }


            Pair<Integer, DPoint> pair = calShortestDistancePoint(dPoints,DPoint.obtain(samplePoint.latitude,
                    samplePoint.longitude));

            if(pair != null){
                // Converts back with x as latitude and y as longitude, matching the order used
                // when the vertices were converted.
                return new Pair<>(pair.first,new LatLng(pair.second.x,pair.second.y));
            }

        }catch (Throwable e){
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Description:计算点到折线的最短距离,并返回折线上距离该点最近的点
     *            对未做可靠性判断（如是否是一个面）
     *
     * @param samplePoint
     * @return Pair<Integer, DPoint> Integer:最近点所在线段的起点下标； DPoint:最短距离点
     */
    public static Pair<Integer,DPoint> calShortestDistancePoint(List<DPoint> polyPoints,
                                                                     DPoint samplePoint) {

        if (polyPoints == null || samplePoint == null
                || polyPoints.size() == 0) {
            return null;
        }
        DPoint target = null;
        double start_x = 0.0;
        double start_y = 0.0;
        double stop_x = 0.0;
        double stop_y = 0.0;
        Pair<Double, DPoint> result = null;

        // Fewer than two vertices form no segment, so null is returned.
        if (polyPoints.size() < 2) {
            return null;
        }
        double minDistance = 0.0;
        Pair<Integer,DPoint> closestPoint = null;
        int size = polyPoints.size();

        for(int i = 0 ; i < size -1; i++){

            // Only the first pass reads the start vertex from the list; later passes reuse the
            // previous end point, copied into start at the bottom of the loop.
            if(i == 0){
                target = polyPoints.get(i);
                start_x = target.x;
                start_y = target.y;
                if(target.equals(samplePoint)){
                    return new Pair<Integer,DPoint>(i,samplePoint);
                }
            }

            target = polyPoints.get(i+1);
            stop_x = target.x;
            stop_y = target.y;
            if(target.equals(samplePoint)){
                return new Pair<Integer,DPoint>(i+1,samplePoint);
            }


            //calculate
            result = pointToSegDist(samplePoint.x, samplePoint.y, start_x,
                    start_y, stop_x, stop_y);

           // The first segment sets the minimum, and later segments replace it only when strictly
           // closer. On a tie the earliest segment wins: a sample equally far from segments 0 and
           // 2 gives index 0.
           if(closestPoint == null){
               minDistance = result.first;
               closestPoint = new Pair<>(i,result.second);
           }else if(minDistance > result.first){
               minDistance = result.first;
               closestPoint = new Pair<>(i,result.second);
           }

           // 下一段线段从当前终点开始
           start_x = stop_x;
           start_y = stop_y;
        }
        return closestPoint;
    }

    /**
     * Description:计算点到线段的最短距离,并返回线段上距离该点最近的点
     *
     * @param x
     * @param y
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return Pair<Double, DPoint> Double:距离； DPoint:最短距离点
     */
    private static Pair<Double, DPoint> pointToSegDist(double x, double y,
                                                    double x1, double y1, double x2, double y2) {

        // Cross is the dot product of the segment direction with the vector from the start to the
        // sample. Zero or less means the projection falls at or before the start, so the start
        // vertex is nearest.
        double cross = (x2 - x1) * (x - x1) + (y2 - y1) * (y - y1);
        if (cross <= 0) {
            return new Pair<Double, DPoint>(
                    Math.sqrt((x - x1) * (x - x1) + (y - y1)
                            * (y - y1)), new DPoint(x1, y1));
        }

        double d2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
        // d2 is the squared segment length. If cross is at least d2, the projection lies at or
        // past the end, so the end vertex is nearest. A zero-length segment gives cross 0 and has
        // already returned above, so the division below never sees d2 of 0.
        if (cross >= d2) {
            return new Pair<Double, DPoint>(
                    Math.sqrt((x - x2) * (x - x2) + (y - y2)
                            * (y - y2)), new DPoint(x2, y2));
        }

        // r is the projection's fraction along the segment, strictly between 0 and 1 here. For
        // example, segment (0,0)-(4,0) and sample (1,3) give cross 4, d2 16, r 0.25, foot (1,0)
        // and distance 3.
        double r = cross / d2;

        double px = x1 + (x2 - x1) * r;
        double py = y1 + (y2 - y1) * r;

        double d = Math.sqrt((x - px) * (x - px)
                + (py - y) * (py - y));
        return new Pair<Double, DPoint>(d, new DPoint(px, py));
    }
}
