package com.taldebex.entity;

/**
 * Posted with a tag to ask the receiving screens to refresh or close; it carries no data.
 */
public class EventBusEntity {
}
