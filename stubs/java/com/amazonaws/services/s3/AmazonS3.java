/* Stand-in for the Amazon S3 client interface (see AmazonS3Client). */
package com.amazonaws.services.s3;

import com.amazonaws.regions.Region;

import java.io.File;
import java.net.URL;
import java.util.Date;

public interface AmazonS3 {
    void setRegion(Region region);

    URL generatePresignedUrl(String bucketName, String key, Date expiration);

    /** The stored object's file: what the stand-in's storage keeps for bucket and key. */
    File objectFile(String bucketName, String key);
}
