package com.selbeno.cartablancaesp;

public class Activity1BE extends recordutilsBE {
}
