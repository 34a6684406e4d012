/*
 * Memberless event class; instances carry no data, only their type.
 */
package com.taldebex.entity;

public class OneUpEvent implements MyEventTypeAll {

}
