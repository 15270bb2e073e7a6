package com.mk.news.parser;

// Registered with the JSON parser as the type adapter for boolean values.
public final class ParserFactory {

}
