package ru.cyvatix.core.search.object;

import ru.cyvatix.core.search.params.Segment;

/**
 * A leg as the search answer repeats it.
 */
public class ResultsSegment extends Segment {
}
