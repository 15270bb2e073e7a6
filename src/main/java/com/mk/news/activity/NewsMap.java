/*
 * A raw, untyped HashMap subclass that adds no members of its own.
 */
package com.mk.news.activity;

import java.util.HashMap;

@SuppressWarnings("serial")
public final class NewsMap extends HashMap
{
}
