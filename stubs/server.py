#!/usr/bin/env python3
"""Stand-in for the app's backend server, which can't be had here. It computes each list from the
files under stubs/data and serves those files at the URLs the app builds:

  data/fonts/<type_name>/info.txt        title=<language>, locked=<font,...>, new=<font,...>
  data/fonts/<type_name>/<font>.ttf      a font; <font>.png beside it is its preview
  data/back_font/info.txt                locked=<file,...>, letters=<file,...>; each image names an
                                         app drawable; a file in letters gets index 1 (fills the
                                         letters), any other index 0 (the line's background)
  data/sticker/<section>/<image>         stickers, one section a folder
  data/background/<section>/<image>      backgrounds, one section a folder

Subscriptions recorded by set_subscription.php are kept in memory for get_subscription.php.
Run: python3 stubs/server.py [port]   (the app's server setting, App.url, is http://localhost:8765/)
"""
import json
import os
import sys
from http.server import ThreadingHTTPServer, SimpleHTTPRequestHandler
from urllib.parse import parse_qs, quote

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
subscriptions = {}


def info(folder):
    values = {}
    path = os.path.join(folder, 'info.txt')
    if os.path.exists(path):
        for line in open(path, encoding='utf-8'):
            if '=' in line:
                key, value = line.strip().split('=', 1)
                values[key] = value
    return values


def images(folder):
    return sorted(f for f in os.listdir(folder) if f.lower().endswith(('.png', '.jpg', '.jpeg', '.gif', '.mp4')))


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=DATA, **kwargs)

    def base(self):
        return 'http://%s/' % self.headers.get('Host', 'localhost')

    def fonts(self):
        out = []
        root = os.path.join(DATA, 'fonts')
        for type_name in sorted(os.listdir(root)):
            folder = os.path.join(root, type_name)
            meta = info(folder)
            for font in sorted(f for f in os.listdir(folder) if f.endswith('.ttf')):
                out.append({'id': len(out) + 2, 'title': meta.get('title', type_name), 'font': font,
                            'type_name': type_name,
                            'look': int(font in meta.get('locked', '').split(',')),
                            'newFont': int(font in meta.get('new', '').split(',')),
                            'image': self.base() + 'fonts/%s/%s' % (quote(type_name), quote(font[:-4] + '.png'))})
        return out

    def back_font(self):
        folder = os.path.join(DATA, 'back_font')
        meta = info(folder)
        locked, letters = meta.get('locked', '').split(','), meta.get('letters', '').split(',')
        return [{'id': i + 1, 'index': int(f in letters), 'type_name': os.path.splitext(f)[0], 'look': int(f in locked),
                 'image': self.base() + 'back_font/' + quote(f)} for i, f in enumerate(images(folder))]

    def sections(self, kind):
        out = []
        root = os.path.join(DATA, kind)
        for section in sorted(os.listdir(root)):
            url = self.base() + '%s/%s/' % (kind, quote(section))
            for name in images(os.path.join(root, section)):
                out.append({'id': len(out) + 1, 'title': section, 'url': url, 'url_orginal': url, 'name_pic': name})
        return out

    def reply(self, body):
        data = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = self.path.split('?')[0]
        lists = {'/get_fonts.php': self.fonts, '/get_all_font.php': self.fonts,
                 '/get_back_font.php': self.back_font,
                 '/get_sticker.php': lambda: self.sections('sticker'),
                 '/get_background.php': lambda: self.sections('background')}
        if path in lists:
            self.reply(lists[path]())
        else:
            super().do_GET()

    def do_POST(self):
        length = int(self.headers.get('Content-Length', 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8')).items()}
        path = self.path.split('?')[0]
        if path == '/set_subscription.php' and form.get('token'):
            subscriptions[form['token']] = form.get('product_id', '')
            self.reply({'status': True, 'sub': form.get('product_id', '')})
        elif path == '/get_subscription.php':
            product = subscriptions.get(form.get('token', ''))
            # sub is the number of days the plan gives: sub_<months>
            months = product.rsplit('_', 1)[-1] if product else ''
            self.reply({'status': product is not None, 'sub': str(int(months) * 30) if months.isdigit() else ''})
        else:
            self.send_error(404)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print('stub server on http://localhost:%d/' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
