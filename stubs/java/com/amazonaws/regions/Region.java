/* Stand-in for the AWS SDK's region (see com.amazonaws.services.s3.AmazonS3Client). */
package com.amazonaws.regions;

public final class Region {
    public static Region getRegion(Regions name) {
        return new Region();
    }
}
