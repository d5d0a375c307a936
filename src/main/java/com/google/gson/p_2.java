package com.google.gson;

/** Marks the serialization context that a tree type adapter hands on (TaggedHolder kind 23); no members are called. */
public interface p_2 {
}
