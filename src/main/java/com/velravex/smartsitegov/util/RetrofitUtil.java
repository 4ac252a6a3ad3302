package com.velravex.smartsitegov.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds Retrofit request bodies: JSON bodies and multipart file parts for the upload endpoints.
 */
public final class RetrofitUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");
    private static final MediaType PDF = MediaType.parse("application/pdf");

    private RetrofitUtil() {
    }

    public static RequestBody getJsonBody(String json) {
        return RequestBody.create(JSON, json);
    }

    /**
     * One file part under partName; also used for voice recordings.
     */
    public static MultipartBody.Part getUploadSingleImage(String partName, String filePath) {
        return getFilePart(partName, filePath, IMAGE);
    }

    public static MultipartBody.Part getUploadSinglePdf(String partName, String filePath) {
        return getFilePart(partName, filePath, PDF);
    }

    /**
     * One part per path, all under the same partName.
     */
    public static List<MultipartBody.Part> getUploadManyImage(String partName, List<String> paths) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            parts.add(getFilePart(partName, path, IMAGE));
        }
        return parts;
    }

    private static MultipartBody.Part getFilePart(String partName, String filePath, MediaType type) {
        File file = new File(filePath);
        return MultipartBody.Part.createFormData(partName, file.getName(), RequestBody.create(type, file));
    }
}
