package com.talberel.pangoandroid.entities;

/** What the user answered the rating request: rate now, be asked later, or never. */
public enum RatingOptions {
    RATE,
    LATER,
    NEVER
}
