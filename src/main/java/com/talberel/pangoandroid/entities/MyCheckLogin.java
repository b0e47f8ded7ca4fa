/*
 * MyCheck result for a login, adding nothing to the response type and error message.
 */
package com.talberel.pangoandroid.entities;

public class MyCheckLogin extends MyCheck
{
}
