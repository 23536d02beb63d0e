// Stand-in for the host program's loading phase that follows the bindings; it offers nothing that
// this plug-in uses.
package com.ur.injection;

public class Builder {
}
