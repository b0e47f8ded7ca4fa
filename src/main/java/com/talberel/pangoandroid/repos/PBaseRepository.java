package com.talberel.pangoandroid.repos;

/**
 * Base class of all the repositories
 */
public abstract class PBaseRepository {
}
