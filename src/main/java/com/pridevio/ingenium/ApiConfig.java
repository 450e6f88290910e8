package com.pridevio.ingenium;

/**
 * Transport creates instances of this class and reads nothing from them.
 */
public class ApiConfig {
}
