/*
 * Tiles of the JYQH elder home grid.
 */
package com.dravator.basic.main.adapter

import android.content.Context

class JYQHElderEditionColumnAdapter(context: Context) : ElderEditionColumnAdapter(context)
