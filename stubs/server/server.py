#!/usr/bin/env python3
"""Stand-in server for the app's own backend and for the YouTube Data API v3 (stubs/server).

The real backend and YouTube cannot be reached, so this one program answers both, doing the work
from data.json beside it: genres, radio stations, artists, and the words song titles are made of.
Videos, playlists, artist albums and "RD<videoId>" mixes are generated from it deterministically.

Backend (what net/ and PlaylistVideosLoader send):
  GET  /api/genres, /api/radios                    -> {"items": [{id, title}]}
  GET  /api/playlists?id=BLOCK                     -> {"items": [{id, title, videoNum, thumbnails: {default}}]}
  GET  /api/playlist_videos?id=PL&begin=0&end=49   -> {"total", "items": [{id, title, ..., duration, viewCount}]}
  GET  /api/artist?video_id=V                      -> {"items": [{id, name, thumbnail, channelId}]}
  GET  /api/clock_key                              -> {"key"}
  POST /api/video_play_fail  (form: video_id, reason) records a report; GET lists those received.
YouTube Data API v3 under /youtube/v3/: playlistItems, videos, search, playlists (mine=true reads
the account from the X-Account-Name header that the sign-in stand-in sends: data.json's "users",
demo@example.com with playlists, empty@example.com without), with maxResults, pageToken paging
and the partial-response "fields" filter.

Run: python3 stubs/server/server.py [port]  (or STUB_PORT=port; default 8765). Listens on localhost.
"""
import base64
import hashlib
import json
import os
import random
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def digest(*parts):
    return hashlib.sha256('|'.join(parts).encode()).digest()


def ident(*parts, n=11):
    return base64.urlsafe_b64encode(digest(*parts)).decode()[:n]


DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')))
VIDEOS, PLAYLISTS, BLOCKS, ARTISTS, GENRE_VIDEOS, USERS = {}, {}, {}, {}, {}, {}
GENRES, RADIOS, REPORTS = [], [], []
LOCK = threading.Lock()


def thumbs(vid):
    base = 'https://i.ytimg.com/vi/%s/' % vid
    return {'default': {'url': base + 'default.jpg', 'width': 120, 'height': 90},
            'medium': {'url': base + 'mqdefault.jpg', 'width': 320, 'height': 180},
            'high': {'url': base + 'hqdefault.jpg', 'width': 480, 'height': 360}}


def add_playlist(key, title, channel, videos):
    pid, salt = 'RD', 0
    while 'RD' in pid:  # the player takes an id holding "RD" for a mix
        pid, salt = 'PL' + ident('playlist', key, title, str(salt), n=32), salt + 1
    PLAYLISTS[pid] = {'id': pid, 'title': title, 'channel': channel, 'videos': videos}
    return pid


def build():
    words = [a + ' ' + b for a in DATA['words']['adj'] for b in DATA['words']['noun']]
    curator = ('UC' + ident('channel', DATA['curator'], n=22), DATA['curator'])
    for g in DATA['genres']:
        names, pool = g['artists'], []
        for i, name in enumerate(names):
            ARTISTS[name] = {'id': 'ar_' + ident('artist', name, n=8), 'name': name,
                             'channelId': 'UC' + ident('channel', name, n=22)}
            for k, song in enumerate(random.Random(name).sample(words, DATA['songs_per_artist'])):
                by = [name] + ([names[(i + 1) % len(names)]] if k % 5 == 4 else [])
                title = '%s - %s' % (name, song) + (' (feat. %s)' % by[1] if len(by) > 1 else '')
                vid = ident('video', title)
                n = int.from_bytes(digest(vid)[:4], 'big')
                VIDEOS[vid] = {'id': vid, 'title': title, 'artists': by, 'genre': g['id'], 'secs': 150 + n % 180,
                               'views': (n % 9000 + 100) * 10 ** (n % 5),
                               'published': '%d-%02d-%02dT%02d:00:00.000Z' % (2010 + n % 8, 1 + n % 12, 1 + n % 28, n % 24)}
                pool.append(vid)
            ARTISTS[name]['thumbnail'] = thumbs(pool[-1])['high']['url']
        GENRE_VIDEOS[g['id']] = pool
        ids = []
        for k, title in enumerate(g['playlists']):
            rng = random.Random(g['id'] + title)
            ids.append(add_playlist(g['id'], title, curator, rng.sample(pool, len(pool) if k == 0 else rng.randint(30, 54))))
        BLOCKS[g['id']] = ids
        GENRES.append({'id': g['id'], 'title': g['title']})
        for name in names:  # the artist's albums, on the artist's channel
            channel = (ARTISTS[name]['channelId'], name)
            songs = [v for v in pool if name in VIDEOS[v]['artists']]
            add_playlist(name, name + ' - Greatest Hits', channel, songs)
            add_playlist(name, name + ' - Essentials', channel, sorted(songs, key=lambda v: -VIDEOS[v]['views'])[:10])
    for r in DATA['radios']:
        BLOCKS[r['id']] = ['RD' + v for g in r['genres'] for v in random.Random(r['id']).sample(GENRE_VIDEOS[g], 2)]
        RADIOS.append({'id': r['id'], 'title': r['title']})
    everything = sorted(VIDEOS)
    for user, titles in DATA['users'].items():
        channel = ('UC' + ident('channel', user, n=22), user.split('@')[0])
        USERS[user] = [add_playlist(user, t, channel, random.Random(user + t).sample(everything, random.Random(t).randint(12, 30)))
                       for t in titles]


def playlist(pid):
    """A stored playlist, or the mix of an "RD<videoId>" id: the seed, then videos of its genre."""
    if pid in PLAYLISTS:
        return PLAYLISTS[pid]
    seed = VIDEOS.get(pid[2:]) if pid.startswith('RD') else None
    if not seed:
        return None
    related = [v for v in GENRE_VIDEOS[seed['genre']] if v != seed['id']]
    random.Random(seed['id']).shuffle(related)
    return {'id': pid, 'title': 'Mix - ' + seed['title'], 'channel': ('UC' + ident('channel', 'YouTube', n=22), 'YouTube'),
            'videos': [seed['id']] + related[:39]}


def snippet(v, channel=None):
    channel = channel or (ARTISTS[v['artists'][0]]['channelId'], v['artists'][0])
    return {'publishedAt': v['published'], 'channelId': channel[0], 'title': v['title'],
            'description': '%s, performed by %s.' % (v['title'], ' and '.join(v['artists'])),
            'thumbnails': thumbs(v['id']), 'channelTitle': channel[1]}


def yt_video(v):
    return {'kind': 'youtube#video', 'id': v['id'], 'snippet': snippet(v),
            'contentDetails': {'duration': 'PT%dM%dS' % divmod(v['secs'], 60)},
            'statistics': {'viewCount': str(v['views'])}}


def yt_playlist(p):
    first = VIDEOS[p['videos'][0]] if p['videos'] else {'published': '2017-01-01T00:00:00.000Z', 'id': ''}
    return {'kind': 'youtube#playlist', 'id': p['id'],
            'snippet': {'publishedAt': first['published'], 'channelId': p['channel'][0], 'title': p['title'],
                        'description': '', 'thumbnails': thumbs(first['id']), 'channelTitle': p['channel'][1]},
            'contentDetails': {'itemCount': len(p['videos'])}}


class ApiError(Exception):
    def __init__(self, code, reason, message):
        super().__init__(message)
        self.code, self.body = code, {'error': {'code': code, 'message': message, 'errors': [
            {'domain': 'youtube.api', 'reason': reason, 'message': message}]}}


def page(items, q, kind):
    """One page of items: maxResults (default 5, at most 50) from the offset the pageToken holds."""
    size = min(max(int(q.get('maxResults') or 5), 0), 50)
    token = q.get('pageToken') or ''
    if token and not (token[:2] == 'CA' and token[2:].isdigit()):
        raise ApiError(400, 'invalidPageToken', 'The request specifies an invalid page token.')
    start = int(token[2:] or 0)
    body = {'kind': kind, 'pageInfo': {'totalResults': len(items), 'resultsPerPage': size}, 'items': items[start:start + size]}
    if start + size < len(items):
        body['nextPageToken'] = 'CA%d' % (start + size)
    return body


def parse_fields(s, i=0):
    """A partial-response "fields" value, e.g. items(id,snippet/title),nextPageToken, as a tree
    of names (None: the whole value); returns it and where parsing stopped."""
    tree = {}
    while i < len(s) and s[i] != ')':
        j = i
        while j < len(s) and s[j] not in ',()':
            j += 1
        *path, last = s[i:j].strip().split('/')
        node = tree
        for name in path:
            node = node.setdefault(name, {})
        if j < len(s) and s[j] == '(':
            node[last], j = parse_fields(s, j + 1)
            j += 1
        else:
            node[last] = None
        i = j + 1 if j < len(s) and s[j] == ',' else j
    return tree, i


def pick(value, tree):
    if tree is None:
        return value
    if isinstance(value, list):
        return [pick(x, tree) for x in value]
    return {k: pick(value[k], sub) for k, sub in tree.items() if isinstance(value, dict) and k in value}


def need(q, name):
    if not q.get(name):
        raise ApiError(400, 'required', 'Required parameter: ' + name)
    return q[name]


def playlist_items(q, headers):
    need(q, 'part')
    p = playlist(need(q, 'playlistId'))
    if not p:
        raise ApiError(404, 'playlistNotFound', 'The playlist identified with the request\'s playlistId parameter cannot be found.')
    items = [{'kind': 'youtube#playlistItem', 'id': ident('item', p['id'], v, n=24),
              'snippet': dict(snippet(VIDEOS[v], p['channel']), playlistId=p['id'], position=i,
                              resourceId={'kind': 'youtube#video', 'videoId': v}),
              'contentDetails': {'videoId': v, 'videoPublishedAt': VIDEOS[v]['published']}}
             for i, v in enumerate(p['videos'])]
    return page(items, q, 'youtube#playlistItemListResponse')


def videos(q, headers):
    need(q, 'part')
    items = [yt_video(VIDEOS[i]) for i in need(q, 'id').split(',') if i in VIDEOS]
    return {'kind': 'youtube#videoListResponse', 'pageInfo': {'totalResults': len(items), 'resultsPerPage': len(items)}, 'items': items}


def search(q, headers):
    need(q, 'part')
    types = (q.get('type') or 'video,playlist').split(',')
    words = (q.get('q') or '').lower().split()
    phrase = ' '.join(words)

    def hit(text):
        return all(w in text.lower() for w in words)
    found = [('video', v) for v in VIDEOS.values() if 'video' in types and hit(v['title'] + ' ' + ' '.join(v['artists']))]
    found += [('playlist', p) for p in PLAYLISTS.values() if 'playlist' in types and hit(p['title'] + ' ' + p['channel'][1])]
    views = lambda kv: kv[1]['views'] if kv[0] == 'video' else sum(VIDEOS[v]['views'] for v in kv[1]['videos'])
    if q.get('order') == 'viewCount':
        found.sort(key=lambda kv: -views(kv))
    else:  # relevance: the whole query in the title first, then the most watched
        found.sort(key=lambda kv: (phrase not in kv[1]['title'].lower(), -views(kv)))
    items = []
    for kind, x in found:
        if kind == 'video':
            items.append({'kind': 'youtube#searchResult', 'id': {'kind': 'youtube#video', 'videoId': x['id']}, 'snippet': snippet(x)})
        else:
            items.append({'kind': 'youtube#searchResult', 'id': {'kind': 'youtube#playlist', 'playlistId': x['id']},
                          'snippet': yt_playlist(x)['snippet']})
    return page(items, q, 'youtube#searchListResponse')


def playlists(q, headers):
    need(q, 'part')
    if q.get('mine') == 'true':
        account = headers.get('X-Account-Name')
        if not account:
            raise ApiError(401, 'required', 'Login Required')
        ids = USERS.get(account, [])
    elif q.get('id'):
        ids = [i for i in q['id'].split(',') if playlist(i)]
    else:
        raise ApiError(400, 'missingRequiredParameter', 'No filter selected. Expected one of: mine, id')
    return page([yt_playlist(playlist(i)) for i in ids], q, 'youtube#playlistListResponse')


def block_playlists(q, headers):
    if q.get('id') not in BLOCKS:
        raise ApiError(404, 'notFound', 'Unknown block: %s' % q.get('id'))
    items = []
    for p in map(playlist, BLOCKS[q['id']]):
        items.append({'id': p['id'], 'title': p['title'], 'videoNum': len(p['videos']),
                      'thumbnails': {'default': thumbs(p['videos'][0])['high']['url']}})
    return {'items': items}


def playlist_videos(q, headers):
    p = playlist(q.get('id') or '')
    if not p:
        raise ApiError(404, 'notFound', 'Unknown playlist: %s' % q.get('id'))
    begin, end = int(q.get('begin') or 0), int(q.get('end') or 0)
    items = [{'id': v['id'], 'title': v['title'], 'description': snippet(v)['description'],
              'thumbnail': thumbs(v['id'])['high']['url'], 'duration': 'PT%dM%dS' % divmod(v['secs'], 60),
              'viewCount': str(v['views'])} for v in (VIDEOS[i] for i in p['videos'][begin:end + 1])]
    return {'id': p['id'], 'total': len(p['videos']), 'begin': begin, 'items': items}


def artist(q, headers):
    v = VIDEOS.get(q.get('video_id'))
    return {'items': [ARTISTS[name] for name in v['artists']] if v else []}


def reports(q, headers):
    with LOCK:
        return {'items': list(REPORTS)}


def report(form, headers):
    """Records a failed play: the video id and the player's reason."""
    video_id = need(form, 'video_id')
    with LOCK:
        REPORTS.append({'video_id': video_id, 'reason': form.get('reason', '')})
    print('play fail reported: %s (%s)' % (video_id, form.get('reason', '')), file=sys.stderr, flush=True)
    return {'ok': True}


ROUTES = {
    '/api/genres': lambda q, h: {'items': GENRES},
    '/api/radios': lambda q, h: {'items': RADIOS},
    '/api/playlists': block_playlists,
    '/api/playlist_videos': playlist_videos,
    '/api/artist': artist,
    '/api/clock_key': lambda q, h: {'key': DATA['clock_key']},
    '/api/video_play_fail': reports,
    '/youtube/v3/playlistItems': playlist_items,
    '/youtube/v3/videos': videos,
    '/youtube/v3/search': search,
    '/youtube/v3/playlists': playlists,
}
POST_ROUTES = {'/api/video_play_fail': report}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        self.answer(ROUTES, url.path, url.query)

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        self.answer(POST_ROUTES, urlparse(self.path).path, self.rfile.read(length).decode())

    def answer(self, routes, path, query):
        q = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        try:
            if path.rstrip('/') not in routes:
                raise ApiError(404, 'notFound', 'Not Found')
            body = routes[path.rstrip('/')](q, self.headers)
            self.reply(200, pick(body, parse_fields(q['fields'])[0]) if q.get('fields') else body)
        except ApiError as e:
            self.reply(e.code, e.body)
        except ValueError as e:
            self.reply(400, ApiError(400, 'invalidParameter', str(e)).body)


if __name__ == '__main__':
    build()
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('STUB_PORT', 8765))
    server = ThreadingHTTPServer(('localhost', port), Handler)
    print('stand-in server on http://localhost:%d/' % port, flush=True)
    server.serve_forever()
