package com.lorvivel.core.environment;

public enum LorvivelEnvironmentType {
    PRODUCTION, STAGING
}
