/*
 * Static helpers that read a Camera2 device's characteristics into the SDK's own size and
 * frame-rate types. They also pick which camera ids to expose. getFrameRateScale decides whether
 * reported fps ranges need multiplying by 1000, and scaleFpsRanges applies that factor.
 * listCameraIds also fills the shared focalLengths map as a side effect of listing ids.
 */
package com.netease.nrtc.video.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;

import com.dralefen.StringDecoder;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Camera2Utils {

    /**
     * Keyed by camera id and written by listCameraIds. It holds one focal length per id, the last
     * one in the array that characteristics report.
     */
    static Map<String, Float> focalLengths = new HashMap<String, Float>();

    /**
     * Only the first range is inspected. For example, [15,30] gives 1000 so the ranges become
     * [15000,30000], and [15000,30000] gives 1 so they stay as they are.
     */
    static int getFrameRateScale(Range<Integer>[] supportedFrameRates) {
        // With no ranges to inspect, the result defaults to the x1000 scale.
        if (supportedFrameRates.length == 0) {
            return 1000;
        }

        // an upper bound of at least 1000 means the ranges are already scaled
        if (supportedFrameRates[0].getUpper() >= 1000) {
            return 1;
        }

        return 1000;
    }

    /**
     * Converts every SurfaceTexture output size to the SDK Size type. Only legacy-level hardware
     * below API 22 gets filtered further.
     */
    static List<Size> getSupportedSizes(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        final int supportedHwLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        android.util.Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
        Rect sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        List<Size> sizes = toSizeList(outputSizes);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && supportedHwLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            // on legacy devices below API 22 keep only sizes with the sensor's aspect ratio
            final List<Size> filteredResolutions = new ArrayList<>();
            for (Size size : sizes) {
                // Cross-multiplying compares aspect ratios without division or rounding. With a
                // 4000x3000 sensor, 1920x1440 is kept (4000*1440 = 3000*1920 = 5,760,000) and
                // 1920x1080 is dropped (4,320,000 vs 5,760,000).
                if (sensorSize.width() * size.getHeight() == sensorSize.height() * size.getWidth()) {
                    filteredResolutions.add(size);
                }
            }
            return filteredResolutions;
        }
        return sizes;
    }

    private static List<Size> toSizeList(android.util.Size[] outputSizes) {
        List<Size> list = new ArrayList<Size>();
        for (android.util.Size size : outputSizes) {
            list.add(new Size(size.getWidth(), size.getHeight()));
        }
        return list;
    }

    /**
     * Multiplies both ends of each range by the same factor. For example, [15,30] with scale 1000
     * becomes FpsRange(15000, 30000), and the result keeps the input order.
     */
    static List<CaptureConfig2.FpsRange> scaleFpsRanges(Range<Integer>[] unscaled, int scale) {
        List<CaptureConfig2.FpsRange> scaled = new ArrayList<>();
        for (Range<Integer> range : unscaled) {
            scaled.add(new CaptureConfig2.FpsRange(range.getLower() * scale, range.getUpper() * scale));
        }
        return scaled;
    }

    /**
     * Only the first front-facing id and the first back-facing id are returned. Every external
     * camera id is returned. All ids are still counted per facing for the summary log, and the
     * method returns null if the camera service refuses access.
     */
    static ArrayList<String> listCameraIds(CameraManager manager) {
        int frontCount = 0;
        int backCount = 0;
        int externalCount = 0;
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] cameraIdList = manager.getCameraIdList();
            boolean needAddFront = true;
            boolean needAddBack = true;
            for (String id : cameraIdList) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                //获取焦距
                float[] focalLengthArr = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);

                for (float focalLength : focalLengthArr) {
                    // put overwrites, so after the loop the map keeps the last entry of the array
                    // for this id.
                    focalLengths.put(id, focalLength);
                }
                switch (facing) {
                    case CameraCharacteristics.LENS_FACING_FRONT:
                        // The flag makes later cameras with the same facing count toward the total
                        // without being exposed.
                        if (needAddFront) {
                            needAddFront = false;
                            list.add(id);
                        }
                        frontCount++;
                        break;
                    case CameraCharacteristics.LENS_FACING_BACK:
                        if (needAddBack) {
                            needAddBack = false;
                            list.add(id);
                        }
                        backCount++;
                        break;
                    case CameraCharacteristics.LENS_FACING_EXTERNAL:
                        list.add(id);
                        externalCount++;
                        break;
                    default:
                        Trace.w(StringDecoder.decode(""), StringDecoder.decode("") + facing);
                        break;
                }
            }
        } catch (SecurityException | CameraAccessException e) {
            e.printStackTrace();
            Trace.e(StringDecoder.decode(""), StringDecoder.decode(""));
            // A null result here separates an access failure from an empty list, so callers must
            // check for null.
            return null;
        }
        Trace.i(StringDecoder.decode(""), StringDecoder.decode("")
                + frontCount + StringDecoder.decode("") + backCount + StringDecoder.decode("")
                + externalCount);
        return list;
    }

}
