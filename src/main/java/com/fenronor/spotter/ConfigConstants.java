package com.fenronor.spotter;

/**
 * Names shared by the classes that read the feature configuration.
 */
public interface ConfigConstants
{
}
