/* Stand-in for the AWS SDK's region names (see com.amazonaws.services.s3.AmazonS3Client). */
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
