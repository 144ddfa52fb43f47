package com.vanniktech.feature.flashcards.database
