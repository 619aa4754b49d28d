/* Stand-in for the AWS SDK's region (see com.amazonaws.services.s3.AmazonS3Client). */
package com.amazonaws.regions;

public final class Region {
    private final Regions name;

    private Region(Regions name) {
        this.name = name;
    }

    public static Region getRegion(Regions name) {
        return new Region(name);
    }
}
