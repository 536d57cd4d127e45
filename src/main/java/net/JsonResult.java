package net;

/**
 * What a JsonCallback makes of a reply; the callbacks here keep no result.
 */
public class JsonResult {
}
