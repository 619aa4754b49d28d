/*
 * Stand-in for Amazon S3, a storage server that can't be had here. Its storage is a local folder,
 * s3/ in the app's files folder: an object is the file <bucket>/<key> there, and a presigned URL
 * is that file's URL, which reads it. S3's public URL, <vmt.aws>BUCKET/KEY, is served from the same
 * folder by stubs.RestApiServer.
 */
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class AmazonS3Client implements AmazonS3 {
    private static volatile File storage;
    private final File root;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentials) {
        root = new File(credentials.getContext().getFilesDir(), "s3");
        storage = root;
    }

    /** The storage folder of the newest client: what S3's public URL (stubs.RestApiServer) reads. */
    public static File storage() {
        return storage;
    }

    @Override
    public void setRegion(Region region) {
    }

    @Override
    public URL generatePresignedUrl(String bucketName, String key, Date expiration) {
        try {
            return objectFile(bucketName, key).toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public File objectFile(String bucketName, String key) {
        return new File(new File(root, bucketName), key);
    }
}
