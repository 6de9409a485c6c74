package com.dorreTec;

/**
 * Image download helper held by activity1Adapter.
 */
public class ImageDownloader {
}
