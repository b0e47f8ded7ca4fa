/*
 * Declares an empty interface with no members for other types to implement.
 */
package com.talberel.pangoandroid.vmowner

interface ViewModelPTOwner
