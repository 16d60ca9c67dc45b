package com.welvaren.net;

/**
 * Request parameters of the SDK's data log. No field is filled yet.
 */
public class WelvarenParameters {
}
