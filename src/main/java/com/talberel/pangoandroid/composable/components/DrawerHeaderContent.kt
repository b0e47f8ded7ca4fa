/*
 * Renders the drawer header row: a circular 48dp avatar followed by a column with a title line and
 * an email line. The class is itself a composable lambda, so an instance can be passed wherever a
 * `@Composable () -> Unit` is expected. The avatar source is chosen from the model in a fixed
 * order: bitmap, then a URL that passes the image-extension check, then a drawable id, then the
 * bundled placeholder.
 */
package com.talberel.pangoandroid.composable.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil.compose.rememberImagePainter

import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.composable.theme.HeaderTextColor
import com.talberel.pangoandroid.composable.theme.SubtitleTextStyle
import com.talberel.pangoandroid.composable.theme.TitleTextStyle
import com.talberel.pangoandroid.entities.DrawerHeaderDataModel

@Suppress("FunctionName")
internal class DrawerHeaderContent(
	private val model: DrawerHeaderDataModel?,
) : @Composable () -> Unit {

	@Composable
	override fun invoke() {
		Row(
			modifier = Modifier
				.fillMaxWidth(),
			verticalAlignment = Alignment.CenterVertically
		) {
			val regex = "https?:/(?:/[^/]+)+\\.(?:svg|png|jpg|jpeg)".toRegex()


			// The first matching branch wins, so a bitmap hides a valid URL. A null model skips
			// every branch and lands on the placeholder.
			val painter: Painter? = when {
				model?.bitmapImage != null -> {
					rememberImagePainter(
						data = model.bitmapImage
					)
				}

				model?.url != null && (model.url)?.let { regex.matches(it) } == true -> {
					rememberImagePainter(model.url) {}
				}

				model?.defaultImage != null -> {
					painterResource(
						id = model.defaultImage
					)
				}

				else -> {
					painterResource(
						id = R.drawable.placeholder_square
					)
				}
			}

			Image(
				painter = painter ?: painterResource(
					id = R.drawable.placeholder_square
				),
				contentDescription = "",
				modifier = Modifier
					.padding(start = 32.dp)
					.size(48.dp)
					.clip(shape = CircleShape)
					.semantics(false, DrawerHeaderImageSemantics),
				contentScale = ContentScale.Fit
			)
			Column(
				modifier = Modifier
					.fillMaxSize()
					.wrapContentHeight()
					.padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
				verticalArrangement = Arrangement.Center,
				horizontalAlignment = Alignment.Start
			) {
				// A null title or email is shown as empty text rather than hiding the line.
				Text(
					text = model?.title ?: "",
					style = TitleTextStyle.copy(
						color = HeaderTextColor
					)
				)
				Text(
					text = model?.email ?: "",
					style = SubtitleTextStyle.copy(
						color = HeaderTextColor,
						fontWeight = FontWeight.Medium
					)
				)
			}
		}
	}

}
