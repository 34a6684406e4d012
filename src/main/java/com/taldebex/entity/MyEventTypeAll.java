/*
 * Empty marker interface that gives related event classes a shared type.
 */
package com.taldebex.entity;

public interface MyEventTypeAll {

}
