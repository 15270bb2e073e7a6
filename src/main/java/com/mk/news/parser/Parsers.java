/*
 * Holds one JsonParser and one WorkerPool as static instances, created when the class loads and
 * shared through it.
 */
package com.mk.news.parser;

import parser.WorkerPool;

public abstract class Parsers {

	public static final JsonParser parser = new JsonParser();
	public static final WorkerPool worker = new WorkerPool(4);

}
