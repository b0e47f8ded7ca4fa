/*
 * Empty response type, so parsing into it keeps nothing from the reply body.
 */
package com.talberel.pangoandroid.network.responses;

public class GetHtmlResponse
{
}
